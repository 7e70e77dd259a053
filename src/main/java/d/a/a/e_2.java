package d.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

/**
 * The app's material-style dialog under its short member names: a title, content text, an icon,
 * positive and negative buttons, and one body - a custom view, a text input, a single-choice list
 * or a progress bar. Built by e_3.
 */
public class e_2 extends AlertDialog {

    /** The buttons' callback: d = positive, b = negative. */
    public static abstract class f_2 {
        public void d(e_2 dialog) {
        }

        public void b(e_2 dialog) {
        }
    }

    /** The text input's callback, called with the input when the positive button is pressed. */
    public interface h_2 {
        void a(e_2 dialog, CharSequence input);
    }

    /** The single-choice list's callback; true keeps the choice. */
    public interface k {
        boolean a(e_2 dialog, View itemView, int which, CharSequence text);
    }

    /** The plain list's callback, called with the item tapped. */
    public interface i_2 {
        void a(e_2 dialog, View itemView, int which, CharSequence text);
    }

    private final e_3 b;
    private View customView;
    private ProgressBar progressBar;
    private EditText input;

    protected e_2(e_3 builder) {
        super(builder.context);
        this.b = builder;
        setTitle(builder.title);
        if (builder.content != null) setMessage(builder.content);
        if (builder.iconRes != 0) setIcon(builder.iconRes);
        if (builder.icon != null) setIcon(builder.icon);
        setCancelable(builder.cancelable);
        Context ctx = builder.context;
        int pad = (int) (20 * ctx.getResources().getDisplayMetrics().density);
        if (builder.customView != null) {
            customView = builder.customView;
            if (builder.wrapInScroll) {
                ScrollView scroll = new ScrollView(ctx);
                scroll.addView(customView);
                setView(scroll);
            } else {
                setView(customView);
            }
        } else if (builder.inputCallback != null) {
            input = new EditText(ctx);
            if (builder.inputType != -1) input.setInputType(builder.inputType);
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            input.setSelection(input.getText().length());
            LinearLayout box = new LinearLayout(ctx);
            box.setPadding(pad, 0, pad, 0);
            box.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setView(box);
        } else if (builder.itemsCallback != null) {
            ListView list = new ListView(ctx);
            list.setAdapter(new ArrayAdapter<CharSequence>(ctx, android.R.layout.simple_list_item_1, builder.items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    b.itemsCallback.a(e_2.this, view, position, b.items[position]);
                    if (b.autoDismiss) dismiss();
                }
            });
            setView(list);
        } else if (builder.items != null) {
            final ListView list = new ListView(ctx);
            list.setAdapter(new ArrayAdapter<CharSequence>(ctx, android.R.layout.simple_list_item_single_choice, builder.items));
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (builder.selectedIndex >= 0) list.setItemChecked(builder.selectedIndex, true);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (b.choiceCallback.a(e_2.this, view, position, b.items[position]) && b.autoDismiss) dismiss();
                }
            });
            setView(list);
        } else if (builder.progress) {
            progressBar = new ProgressBar(ctx, null, builder.indeterminate ? android.R.attr.progressBarStyle : android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(builder.indeterminate);
            progressBar.setMax(builder.max);
            LinearLayout box = new LinearLayout(ctx);
            box.setPadding(pad, pad / 2, pad, pad / 2);
            box.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setView(box);
        }
        if (builder.positiveText != null) setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
        if (builder.negativeText != null) setButton(BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Button positive = getButton(BUTTON_POSITIVE);
        if (positive != null) {
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (input != null) b.inputCallback.a(e_2.this, input.getText());
                    if (b.callback != null) b.callback.d(e_2.this);
                    if (b.autoDismiss) dismiss();
                }
            });
            positive.setVisibility(b.positiveText == null ? View.GONE : View.VISIBLE);
            if (input != null && !b.allowEmptyInput) {
                positive.setEnabled(input.length() > 0);
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void afterTextChanged(Editable s) {
                        positive.setEnabled(s.length() > 0);
                    }
                });
            }
        }
        Button negative = getButton(BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (b.callback != null) b.callback.b(e_2.this);
                    if (b.autoDismiss) dismiss();
                }
            });
        }
    }

    /** setProgress: safe from a worker thread, as ProgressBar is. */
    public final void v(int progress) {
        if (progressBar != null) progressBar.setProgress(progress);
    }

    public final void setMaxProgress(int max) {
        if (progressBar != null) progressBar.setMax(max);
    }

    public final void incrementProgress(int by) {
        if (progressBar != null) progressBar.incrementProgressBy(by);
    }

    public final void setContent(CharSequence content) {
        setMessage(content);
    }

    /** getCustomView */
    public final View h() {
        return customView;
    }

    /** setActionButton: a null text hides the button. */
    public final void q(a action, CharSequence text) {
        int which = action == a.POSITIVE ? BUTTON_POSITIVE : action == a.NEGATIVE ? BUTTON_NEGATIVE : BUTTON_NEUTRAL;
        if (action == a.POSITIVE) b.positiveText = text;
        Button button = getButton(which);
        if (button != null) {
            button.setText(text);
            button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        } else if (text != null) {
            setButton(which, text, (DialogInterface.OnClickListener) null);
        }
    }

    /** The dialog's builder. */
    public static class e_3 {
        final Context context;
        CharSequence title, content, positiveText, negativeText, inputHint, inputPrefill;
        CharSequence[] items;
        int iconRes, selectedIndex = -1, max, inputType = -1;
        boolean cancelable = true, autoDismiss = true, progress, indeterminate, wrapInScroll, allowEmptyInput;
        View customView;
        android.graphics.drawable.Drawable icon;
        f_2 callback;
        h_2 inputCallback;
        k choiceCallback;
        i_2 itemsCallback;

        public e_3(Context context) {
            this.context = context;
        }

        /** title */
        public e_3 E(int titleRes) {
            return F(context.getText(titleRes));
        }

        public e_3 F(CharSequence title) {
            this.title = title;
            return this;
        }

        /** content */
        public e_3 g(int contentRes) {
            return h(context.getText(contentRes));
        }

        public e_3 h(CharSequence content) {
            this.content = content;
            return this;
        }

        /** positiveText */
        public e_3 y(int res) {
            positiveText = context.getText(res);
            return this;
        }

        /** negativeText */
        public e_3 w(int res) {
            negativeText = context.getText(res);
            return this;
        }

        /** callback */
        public e_3 c(f_2 callback) {
            this.callback = callback;
            return this;
        }

        /** iconRes */
        public e_3 p(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /** the icon, as a drawable */
        public e_3 p(android.graphics.drawable.Drawable icon) {
            this.icon = icon;
            return this;
        }

        /** cancelable */
        public e_3 e(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** autoDismiss */
        public e_3 a(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** progress(indeterminate, max, showMinMax) */
        public e_3 B(boolean indeterminate, int max, boolean showMinMax) {
            this.progress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        /** customView(view, wrapInScrollView) */
        public e_3 j(View view, boolean wrapInScroll) {
            this.customView = view;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        public e_3 i(int layoutRes, boolean wrapInScroll) {
            return j(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScroll);
        }

        /** input(hint, prefill, allowEmptyInput, callback) */
        public e_3 q(int hintRes, int prefillRes, boolean allowEmptyInput, h_2 callback) {
            return r(hintRes == 0 ? null : context.getText(hintRes), prefillRes == 0 ? null : context.getText(prefillRes), allowEmptyInput, callback);
        }

        public e_3 r(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, h_2 callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.allowEmptyInput = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        /** inputType */
        public e_3 s(int inputType) {
            this.inputType = inputType;
            return this;
        }

        /** items */
        public e_3 t(CharSequence... items) {
            this.items = items;
            return this;
        }

        /** itemsCallbackSingleChoice(selectedIndex, callback) */
        public e_3 v(int selectedIndex, k callback) {
            this.selectedIndex = selectedIndex;
            this.choiceCallback = callback;
            return this;
        }

        /** itemsCallback */
        public e_3 u(i_2 callback) {
            this.itemsCallback = callback;
            return this;
        }

        /** build */
        public e_2 b() {
            return new e_2(this);
        }

        /** show */
        public e_2 D() {
            e_2 dialog = b();
            dialog.show();
            return dialog;
        }
    }
}

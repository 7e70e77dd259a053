/*
 * Wraps AlertDialog: Builder collects texts, icons, callbacks and flags, and the constructor turns
 * them into the alert's title, message, icon, one body view and button labels. Button clicks are
 * wired in onStart, once the alert has created its buttons, and they go to the input callback,
 * then the ButtonCallback, then an optional dismiss. The progress, content and action-button
 * setters change a dialog that is already built. The dialog keeps its Builder, so later calls read
 * the same settings.
 */
package base.android.dialog;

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
 * The app's material-style dialog: a title, content text, an icon, positive and negative buttons,
 * and one body - a custom view, a text input, a single-choice list or a progress bar. Built by
 * Builder.
 */
public class MaterialDialog extends AlertDialog {

    /** The buttons' callback. */
    public static abstract class ButtonCallback {
        /**
         * Both hooks do nothing by default, so a subclass overrides only the button it cares
         * about.
         */
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    /** The text input's callback, called with the input when the positive button is pressed. */
    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    /** The single-choice list's callback; true keeps the choice. */
    public interface ListCallbackSingleChoice {
        /**
         * Returning false leaves the dialog open even when autoDismiss is on.
         */
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /** The plain list's callback, called with the item tapped. */
    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /**
     * Kept after construction, because onStart and setActionButton read its callbacks, texts and
     * flags.
     */
    private final Builder builder;
    private View customView;
    private ProgressBar progressBar;
    /**
     * Non-null only for an input dialog; onStart uses it to decide whether to pass text and
     * whether to gate the positive button.
     */
    private EditText input;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setTitle(builder.title);
        if (builder.content != null) setMessage(builder.content);
        if (builder.iconRes != 0) setIcon(builder.iconRes);
        if (builder.icon != null) setIcon(builder.icon);
        setCancelable(builder.cancelable);
        Context ctx = builder.context;
        // Side padding of 20dp, truncated to whole pixels: at density 2.75 that is 55px.
        int pad = (int) (20 * ctx.getResources().getDisplayMetrics().density);
        // Only one body is used, checked in this order: custom view, text input, plain list,
        // single-choice list, progress bar. A builder given several gets the first.
        if (builder.customView != null) {
            customView = builder.customView;
            if (builder.wrapInScroll) {
                ScrollView scroll = new ScrollView(ctx);
                scroll.addView(customView);
                // The scroll view lets a custom view taller than the dialog scroll.
                setView(scroll);
            } else {
                setView(customView);
            }
        } else if (builder.inputCallback != null) {
            input = new EditText(ctx);
            // -1 is the builder's marker for no input type, which leaves the EditText's default.
            if (builder.inputType != -1) input.setInputType(builder.inputType);
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            // Puts the cursor after any prefilled text, so typing appends to it.
            input.setSelection(input.getText().length());
            LinearLayout box = new LinearLayout(ctx);
            box.setPadding(pad, 0, pad, 0);
            box.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setView(box);
        } else if (builder.itemsCallback != null) {
            // A set itemsCallback makes a plain tap list; items alone, with a choice callback,
            // make the single-choice list below.
            ListView list = new ListView(ctx);
            list.setAdapter(new ArrayAdapter<CharSequence>(ctx, android.R.layout.simple_list_item_1, builder.items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    builder.itemsCallback.onSelection(MaterialDialog.this, view, position, builder.items[position]);
                    // After the callback runs, the tap closes the dialog unless autoDismiss was
                    // turned off.
                    if (builder.autoDismiss) dismiss();
                }
            });
            setView(list);
        } else if (builder.items != null) {
            final ListView list = new ListView(ctx);
            list.setAdapter(new ArrayAdapter<CharSequence>(ctx, android.R.layout.simple_list_item_single_choice, builder.items));
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The default of -1 checks no row.
            if (builder.selectedIndex >= 0) list.setItemChecked(builder.selectedIndex, true);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog closes only when the callback returns true and autoDismiss is on.
                    if (builder.choiceCallback.onSelection(MaterialDialog.this, view, position, builder.items[position]) && builder.autoDismiss) dismiss();
                }
            });
            setView(list);
        } else if (builder.progress) {
            // Indeterminate picks the spinning style; otherwise it is the horizontal bar, which
            // shows setProgress values against max.
            progressBar = new ProgressBar(ctx, null, builder.indeterminate ? android.R.attr.progressBarStyle : android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(builder.indeterminate);
            progressBar.setMax(builder.max);
            LinearLayout box = new LinearLayout(ctx);
            box.setPadding(pad, pad / 2, pad, pad / 2);
            box.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setView(box);
        }
        // Buttons are registered with no listener so that the alert creates them; their click
        // handling is installed in onStart.
        if (builder.positiveText != null) setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
        if (builder.negativeText != null) setButton(BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
    }

    @Override
    protected void onStart() {
        // The alert builds its views in onCreate, which runs before onStart, so getButton returns
        // the buttons here.
        super.onStart();
        final Button positive = getButton(BUTTON_POSITIVE);
        if (positive != null) {
            // Setting the Button's own click listener replaces the alert's handler, which would
            // always dismiss; closing is left to autoDismiss instead.
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The input callback runs first, then the positive callback, then the optional
                    // dismiss.
                    if (input != null) builder.inputCallback.onInput(MaterialDialog.this, input.getText());
                    if (builder.callback != null) builder.callback.onPositive(MaterialDialog.this);
                    if (builder.autoDismiss) dismiss();
                }
            });
            // Hidden when no positive text is set, so setActionButton(POSITIVE, null) stays in
            // effect when the dialog starts again.
            positive.setVisibility(builder.positiveText == null ? View.GONE : View.VISIBLE);
            if (input != null && !builder.allowEmptyInput) {
                // Disabled until there is text, and checked again after each edit, so clearing the
                // field disables the button again.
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
                    if (builder.callback != null) builder.callback.onNegative(MaterialDialog.this);
                    if (builder.autoDismiss) dismiss();
                }
            });
        }
    }

    /** Safe from a worker thread, as ProgressBar is. */
    public final void setProgress(int progress) {
        // Each progress setter does nothing unless the dialog was built with a progress body.
        if (progressBar != null) progressBar.setProgress(progress);
    }

    public final void setMaxProgress(int max) {
        if (progressBar != null) progressBar.setMax(max);
    }

    public final void incrementProgress(int by) {
        if (progressBar != null) progressBar.incrementProgressBy(by);
    }

    public final void setContent(CharSequence content) {
        // Replaces the message that was set from the builder's content.
        setMessage(content);
    }

    public final View getCustomView() {
        return customView;
    }

    /** A null text hides the button. */
    public final void setActionButton(DialogAction action, CharSequence text) {
        // Any action other than POSITIVE or NEGATIVE maps to the neutral button.
        int which = action == DialogAction.POSITIVE ? BUTTON_POSITIVE : action == DialogAction.NEGATIVE ? BUTTON_NEGATIVE : BUTTON_NEUTRAL;
        // The positive text is saved in the builder so that onStart's visibility check agrees with
        // it.
        if (action == DialogAction.POSITIVE) builder.positiveText = text;
        Button button = getButton(which);
        if (button != null) {
            button.setText(text);
            button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        } else if (text != null) {
            setButton(which, text, (DialogInterface.OnClickListener) null);
        }
    }

    /** The dialog's builder. */
    public static class Builder {
        final Context context;
        CharSequence title, content, positiveText, negativeText, inputHint, inputPrefill;
        CharSequence[] items;
        /**
         * -1 marks no preselected row and no explicit input type; cancelable and autoDismiss start
         * true.
         */
        int iconRes, selectedIndex = -1, max, inputType = -1;
        boolean cancelable = true, autoDismiss = true, progress, indeterminate, wrapInScroll, allowEmptyInput;
        View customView;
        android.graphics.drawable.Drawable icon;
        ButtonCallback callback;
        InputCallback inputCallback;
        ListCallbackSingleChoice choiceCallback;
        ListCallback itemsCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            // getText keeps any styling in the string resource.
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int res) {
            positiveText = context.getText(res);
            return this;
        }

        public Builder negativeText(int res) {
            negativeText = context.getText(res);
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder icon(android.graphics.drawable.Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
            this.progress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        public Builder customView(View view, boolean wrapInScroll) {
            this.customView = view;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScroll) {
            // Inflated with no parent, so the layout's root loses its layout_ attributes.
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScroll);
        }

        public Builder input(int hintRes, int prefillRes, boolean allowEmptyInput, InputCallback callback) {
            // A resource id of 0 means no hint or no prefill.
            return input(hintRes == 0 ? null : context.getText(hintRes), prefillRes == 0 ? null : context.getText(prefillRes), allowEmptyInput, callback);
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.allowEmptyInput = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        /**
         * selectedIndex is checked when the list is built; the callback is used only when items
         * were set and no itemsCallback was given.
         */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.choiceCallback = callback;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.itemsCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        /**
         * Builds and shows in one step, returning the dialog so callers can update it later.
         */
        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}

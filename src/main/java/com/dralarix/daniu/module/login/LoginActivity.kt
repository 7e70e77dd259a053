/*
 * Lets a user sign in with an 11-digit phone number or an account containing "@", plus a password
 * of at least six characters. initView wires the clicks and registers the activity on the default
 * EventBus. onClick validates the fields, builds a request map and hands it to
 * ApiClient.getSession while a progress indicator shows. The reply arrives later as a
 * "TOURIST_SESSION" bus event, handled on the main thread, which hides progress and either shows
 * an error toast or closes the screen.
 */
package com.dralarix.daniu.module.login

import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.dralarix.daniu.remote.ApiClient
import com.talvetec.qqwe.base.BaseActivity
import common.event.bus.model.EventMessage as BusEvent
import com.talvetec.qqwe.dto.SessionBean
import com.talvetec.qqwe.module.me.PrivacyAgreementActivity
import com.talvetec.app.utils.startActivityWithExtras
import com.dralarix.daniu.utils.DeviceUtils
import com.dralarix.daniu.utils.Md5Utils
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import kotlinx.android.synthetic.main.login_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description 登录页面
 */
class LoginActivity() : BaseActivity(),View.OnClickListener {
    override fun initView() {
        // The activity itself is the shared listener for these five views, so onClick dispatches
        // on the clicked view's id.
        setClickListeners(
            this,
            findViewById(R.id.image_see_password),
            findViewById(R.id.image_cancel),
            findViewById(R.id.tv_login),
            findViewById(R.id.tv_register),
            findViewById(R.id.tv_revamp_password)
        )
        // Must happen before any login request is sent, or the reply event would find no
        // subscriber here; onDestroy undoes it.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.login_privacy_agreement).setOnClickListener {
            startActivityWithExtras(this, PrivacyAgreementActivity::class.java)
        }


    }
    /*** 判断输入的密码长度是否不少于6位*/
    fun isPasswordValid(): Boolean {
        // Only the character count is checked, so "12345" fails and "123456" passes whatever the
        // characters are.
        val et_pass_word = findViewById<EditText>(R.id.et_pass_word)
        val pwd = et_pass_word.getText()
        if (pwd.length >= 6) {
            return true
        }
        return false

    }
    /**** 账号可以是11位手机号，或不少于10位的邮箱* */
    fun isUserNameValid(): Boolean {
        // The account kind is chosen by the presence of "@". With it, a length of 10 or more is
        // enough. Without it, the text needs exactly 11 characters that parse as a Long, e.g.
        // "13800138000" passes and "1380013800a" fails the parse.
        return if (!isEmailAccount()) {
            if (et_user_name.length() == 11) {
                try {
                    val phone = et_user_name.getText().toString()
                    // Parsed only to reject non-numeric text; the value is discarded, and a
                    // leading '-' followed by ten digits also parses.
                    phone.toLong()
                    true
                } catch (e: Exception) {
                    false
                }
            } else false
        } else et_user_name.length() >= 10
    }

    /*** 判断是否为邮箱账号* */
    fun isEmailAccount(): Boolean {
        val mail = et_user_name.getText()
        // An "@" anywhere in the text counts, so "a@b" is treated as an email account.
        if (mail.contains("@")) {
            return true
        }
        return false
    }



    override fun onClick(v: View?) {
        // The view is assumed non-null; a null view throws here.
        when (v!!.id) {
                /*取消按钮*/
            R.id.image_cancel -> {
                finish()
            }
                /*注册账号*/
            R.id.tv_register -> {
                startActivity(Intent(this, RegisterActivity::class.java))


            }
            /*修改密码*/
            R.id.tv_revamp_password -> startActivity(Intent(this, RevampPassWordActivity::class.java))
                /*可查看密码*/
            R.id.image_see_password -> {
                // Compares the whole input type with the visible-password variation, so any other
                // value, including the initial masked one, switches the field to visible.
                if (et_pass_word.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    et_pass_word.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    image_see_password.setImageResource(R.drawable.log_in_see_ic)

                } else {
                    et_pass_word.setInputType(
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    )
                    image_see_password.setImageResource(R.drawable.log_in_no_see_ic)
                }

            }
                /*确认登录*/
            R.id.tv_login -> {

                // The empty check runs first, so blank fields get their own message, distinct from
                // format failures.
                if (et_pass_word.getText().length > 0 && et_user_name.getText().length > 0) {
                    /**判断输入的账号是手机号码，邮箱*/
                    if (isPasswordValid() && isUserNameValid()) {
                        val hashMap = HashMap<String, Any>()
                        // Request fields for the login call; "type" 2 marks an email account and 1
                        // a phone account, following the same "@" test as the validation.
                        hashMap["device_id"] = DeviceUtils.getDeviceId(contentResolver)
                        hashMap["ts"] = System.currentTimeMillis()
                        hashMap["user_name"] = et_user_name.getText().toString()
                        if (isEmailAccount()) {
                            hashMap["type"] = 2
                        } else {
                            hashMap["type"] = 1
                        }
                        // The password is sent as the MD5 digest from Md5Utils, and the session
                        // field is left empty.
                        hashMap["pwd"] = Md5Utils.getStringMD5(et_pass_word.getText().toString())
                        hashMap["session"] = ""
                        hashMap["gsid"] = AppSession.getConstantKey()
                        // Progress stays up until onMessageEvent receives a TOURIST_SESSION event.
                        showProgress()
                        ApiClient.getSession(hashMap, et_user_name.getText().toString())
                    } else {
                        Toast.makeText(this, "用户名密码格式不正确", Toast.LENGTH_SHORT).show()
                    }

                } else {
                    Toast.makeText(this, "用户名密码不能为空", Toast.LENGTH_SHORT).show()
                }


            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so the bus drops its reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        // Events of any other type are ignored and do not hide progress.
        when (event.type) {
            "TOURIST_SESSION" -> {
                hideProgress()
                // Null data is reported as a network failure.
                if (event.data == null) {
                    Toast.makeText(this, "网络异常，请检查你的网络", Toast.LENGTH_SHORT).show()
                    return
                }
                // The cast assumes non-null data is a SessionBean; data of any other type would
                // throw ClassCastException.
                val LoginBean = event.data as SessionBean
                // A SessionBean with null data is read as wrong credentials; any non-null data
                // ends the screen.
                if (LoginBean.data == null) {
                    Toast.makeText(this, "用户名或密码不正确", Toast.LENGTH_SHORT).show()
                } else {
                    finish()
                }
            }

        }
    }


}

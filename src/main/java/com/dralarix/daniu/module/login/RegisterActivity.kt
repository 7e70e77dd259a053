/*
 * Collects an account (an email-style address or an 11-digit phone number) and a password typed
 * twice, validates them, and sends a registration map through ApiClient.register. getInputError
 * runs the checks in a fixed order and returns the first failure message, or an empty string when
 * all pass. onClick sends only when that string is empty. The result comes back as a "REGISTER"
 * EventBus event on the main thread, which hides progress and either shows the server's message or
 * closes the screen. The bus registration in initView is paired with the unregister in onDestroy.
 */
package com.dralarix.daniu.module.login

import android.text.InputType
import android.view.View
import android.widget.Toast
import com.dralarix.daniu.remote.ApiClient
import com.talvetec.qqwe.base.BaseActivity
import common.event.bus.model.EventMessage as BusEvent
import com.talvetec.qqwe.dto.RegisterBean
import com.dralarix.daniu.utils.DeviceUtils
import com.dralarix.daniu.utils.Md5Utils
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import kotlinx.android.synthetic.main.register_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description 注册页面
 */
class RegisterActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.register_activity
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // These four views share the activity as their listener, and onClick switches on the view
        // id.
        setClickListeners(this, image_register_cancel, image_see_affirm_pass_world, image_see_password, tv_complete)
    }

    /*** 账号既不是邮箱也不是手机号时返回true* */
    fun isAccountValid(): Boolean {
        if (isEmailValid()) return false
        if (isPhoneValid()) return false
        return true
    }

    /*** 判断邮箱* */
    fun isEmailValid(): Boolean {
        val mail = et_user_name.getText()
        if (mail.contains("@")) {
            if (et_user_name.getText().length >= 10) {
                return true
            }
        }
        return false
    }

    /*** 判断手机号码是否正确*/
    fun isPhoneValid(): Boolean {
        // A phone number must be exactly 11 characters that parse as a Long; the parsed value is
        // discarded.
        return if (et_user_name.getText().length == 11) {
            try {
                val phone = et_user_name.getText().toString()
                phone.toLong()
                true
            } catch (e: Exception) {
                false
            }

        } else false
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            /*取消注册*/
            R.id.image_register_cancel -> {
                finish()
            }
            /*完成注册*/
            R.id.tv_complete -> {

                // All three fields must be non-empty before the format checks run.
                if (et_user_name.getText().length > 0 && et_see_affirm_pass_world.getText().length > 0 &&
                    et_pass_word.getText().length > 0
                ) {
                    // On failure, getInputError is called a second time in the else branch to get
                    // the message for the toast.
                    if (getInputError().isEmpty()) {
                        val hashMap = HashMap<String, Any>()
                        // An account that passed getInputError but is not an email must be a valid
                        // phone, so the else branch sends it as a phone number with the fixed
                        // region "+86".
                        if (isEmailValid()) {
                            /**type 2 为邮箱注册，1为手机号注册*/
                            hashMap["type"] = 2
                            hashMap["email"] = et_user_name.getText().toString()
                            hashMap["phone_number"] = ""
                            hashMap["phone_region"] = ""

                        } else {
                            hashMap["type"] = 1
                            hashMap["email"] = ""
                            hashMap["phone_number"] = et_user_name.getText().toString()
                            hashMap["phone_region"] = "+86"
                        }
                        // The country code and nick name are fixed, and the password is sent as
                        // its MD5 digest.
                        hashMap["country_code"] = "cn"
                        hashMap["nick_name"] = ""
                        hashMap["device_id"] = DeviceUtils.getDeviceId(contentResolver)
                        hashMap["pwd"] = Md5Utils.getStringMD5(et_pass_word.getText().toString())
                        hashMap["gsid"] = AppSession.getConstantKey()
                        // Progress stays up until onMessageEvent receives a REGISTER event.
                        showProgress()
                        ApiClient.register(hashMap)
                    }else Toast.makeText(this, getInputError(), Toast.LENGTH_SHORT).show()


                } else {
                    Toast.makeText(this, "用户名密码不能为空", Toast.LENGTH_SHORT).show()
                }


            }
            /*查看密码*/
            R.id.image_see_password -> {
                // Uses the same toggle as the login screen, comparing the whole input type with
                // the visible variation.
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
            /*查看确认密码*/
            R.id.image_see_affirm_pass_world -> {
                // The confirmation field has its own toggle and icon, so the two fields can be
                // shown or masked independently.
                if (et_see_affirm_pass_world.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    et_see_affirm_pass_world.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    image_see_affirm_pass_world.setImageResource(R.drawable.log_in_see_ic)

                } else {
                    et_see_affirm_pass_world.setInputType(
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    )
                    image_see_affirm_pass_world.setImageResource(R.drawable.log_in_no_see_ic)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        when (event.type) {
            "REGISTER" -> {
                hideProgress()
                // Any data that is not a RegisterBean, including null, is reported as a network
                // failure, so the cast below cannot fail.
                if (event.data !is RegisterBean) {
                    Toast.makeText(this, "网络异常，请检查你的网络", Toast.LENGTH_SHORT).show()
                    return
                }
                val registerBean = event.data as RegisterBean
                // Null data means the server refused, and its message field is shown as is.
                if (registerBean.data == null) {
                    Toast.makeText(this, registerBean.message, Toast.LENGTH_SHORT).show()
                } else {
                    finish()
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)

    }

    /*****
     * 返回错误提示
     */
    fun getInputError(): String {
        // Checks run in order (account, then length, then match), and only the first failure is
        // returned. For example, a valid phone with "12345" typed in both fields gets the length
        // message, and the match check is never reached.
        var error = ""
        if (isAccountValid()) {
            return "你输入的账号不正确"
        }
        // length() counts characters in the password field, so five characters fail and six pass.
        if (et_pass_word.length() < 6) {
            return "密码长度不能小于6位"
        }
        if (et_pass_word.getText().toString() != et_see_affirm_pass_world.getText().toString()) {
            return "请保持俩次密码一致"
        }

        return error

    }
}

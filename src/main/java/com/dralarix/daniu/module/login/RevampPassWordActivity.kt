/*
 * Lets a user change a password. The screen collects an account name, the old password and the new
 * password twice, and validates them. It then sends MD5 digests of both passwords, with device and
 * session fields, through ApiClient.uploadPassword. The activity subscribes to EventBus in
 * initView and unsubscribes in onDestroy. In between, a main-thread BusEvent with action
 * UPLOAD_PASSWORD ends the progress shown at upload and reports failure when its data is null, or
 * success and closes the screen.
 */
package com.dralarix.daniu.module.login

import android.text.InputType
import android.view.View
import android.widget.Toast
import com.dralarix.daniu.remote.ApiClient
import com.talvetec.qqwe.base.BaseActivity
import common.event.bus.model.EventMessage as BusEvent
import com.dralarix.daniu.utils.DeviceUtils
import com.dralarix.daniu.utils.Md5Utils as MD5
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import kotlinx.android.synthetic.main.activity_revamp_password.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RevampPassWordActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_revamp_password
    }

    override fun initView() {
        // Registration pairs with the unregister in onDestroy; without it onMessageEvent never
        // receives the upload result and the progress shown on submit is never hidden.
        EventBus.getDefault().register(this)
        setClickListeners(this,
            tv_revamp_back,
            tv_complete,
            image_see_old_password,
            image_see_new_password,
            image_see_password
        )
    }

    /**
     * The account is accepted if it passes either the email test or the phone test;
     * getPasswordError checks this first.
     */
    fun isUsernameInvalid(): Boolean {
        return !isEmailAccount() && !isPhoneAccount()
    }

    fun isEmailAccount(): Boolean {
        return et_user_name.text.contains("@") && et_user_name.text.length >= 10
    }

    // 11位且能解析为数字视为手机号
    fun isPhoneAccount(): Boolean {
        // Example: "13800000000" has 11 digits and parses, so it counts; "1380000000a" has 11
        // characters but toLong throws, so the catch returns false.
        return et_user_name.text.length == 11
                && try {
            et_user_name.text.toString().toLong()
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun onClick(v: View?) {
        // The !! throws if the click arrives with a null view; each branch matches one of the
        // views passed to setClickListeners in initView.
        when (v!!) {
            tv_revamp_back -> finish()

            image_see_old_password -> {
                // The exact-equality test only matches the bare visible-password variation set by
                // the else branch, so the first tap reveals the text and the next restores class
                // text with the hidden password variation; the other two eye icons repeat this
                // toggle.
                if (et_old_password.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    et_old_password.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    image_see_old_password.setImageResource(R.drawable.log_in_see_ic)
                } else {
                    et_old_password.inputType =
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    image_see_old_password.setImageResource(R.drawable.log_in_no_see_ic)
                }
            }

            image_see_new_password -> {
                if (et_new_password.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    et_new_password.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    image_see_new_password.setImageResource(R.drawable.log_in_see_ic)
                } else {
                    et_new_password.inputType =
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    image_see_new_password.setImageResource(R.drawable.log_in_no_see_ic)
                }
            }

            image_see_password -> {
                if (et_new_two_password.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    et_new_two_password.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    image_see_password.setImageResource(R.drawable.log_in_see_ic)
                } else {
                    et_new_two_password.inputType =
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    image_see_password.setImageResource(R.drawable.log_in_no_see_ic)
                }
            }

            tv_complete -> {
                // All four fields must be non-empty before any other check runs; otherwise only
                // the empty-field toast is shown.
                if (et_user_name.text.isNotEmpty()
                    && et_old_password.text.isNotEmpty()
                    && et_new_password.text.isNotEmpty()
                    && et_new_two_password.text.isNotEmpty()
                ) {
                    // An empty result from getPasswordError means every rule passed; on failure it
                    // is called again to get the message for the toast.
                    if (getPasswordError().isEmpty()) {
                        var map = HashMap<String, Any>()
                        // The same device id is sent under both session and device_id.
                        map["session"] = DeviceUtils.getDeviceId(contentResolver)
                        map["gsid"] = AppSession.getConstantKey()
                        // Passwords leave the screen only as MD5 digests; the confirmation field
                        // is not sent.
                        map["opd"] =
                            MD5.getStringMD5(et_old_password.text.toString())
                        map["pwd"] =
                            MD5.getStringMD5(et_new_password.text.toString())
                        map["device_id"] =
                            DeviceUtils.getDeviceId(contentResolver)
                        map["ts"] = System.currentTimeMillis()
                        map["name"] = et_user_name.text.toString()
                        // type is 2 when the account passes the email test and 1 otherwise, which
                        // after validation means a phone account.
                        if (isEmailAccount()) {
                            map["type"] = 2
                        } else {
                            map["type"] = 1
                        }
                        // The progress stays up until onMessageEvent handles UPLOAD_PASSWORD.
                        showProgress()
                        //上传到服务器
                        ApiClient.uploadPassword(
                            map
                        )
                    } else {
                        Toast.makeText(
                            this,
                            getPasswordError(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(this, "用户名密码不能为空", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        when (event.action) {
            "UPLOAD_PASSWORD" -> {
                hideProgress()
                // Null data is reported as a network failure and keeps the screen open for another
                // try; any non-null data counts as success.
                if (event.data == null) {
                    Toast.makeText(this, "网络异常，请检查你的网络", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }

    /**
     * Returns the message for the first failing rule, in order: account format, then a minimum
     * length of 6 for the old and new passwords, then equality of new and confirmation. For
     * example, an old password "12345" fails on length even with a valid account. The
     * confirmation's own length is not checked, but it must match the new password.
     */
    fun getPasswordError(): String {
        return when {
            isUsernameInvalid() -> {
                "你输入的账号不正确"
            }
            et_old_password.length() < 6 || et_new_password.length() < 6 -> {
                "密码长度不能小于6位"
            }

            et_new_password.text.toString() != et_new_two_password.text.toString() -> {
                "请保持俩次密码一致"
            }
            else -> {
                ""
            }
        }
    }
}

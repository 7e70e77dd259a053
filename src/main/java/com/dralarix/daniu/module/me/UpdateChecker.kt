/*
 * Asks the server whether a newer app version exists and offers a download. checkUpdate sends the
 * current versionName with session and gsid to ApiClient.getAppVersion; with isShowDialog true it
 * shows a progress dialog during the request and a toast on failure, otherwise a failed check
 * stays silent. A response with status 1 opens an alert whose download button views data.url.
 */
package com.dralarix.daniu.module.me

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.dralarix.daniu.remote.ApiClient
import com.talvetec.qqwe.base.BaseActivity
import com.talvetec.qqwe.base.toast
import com.talvetec.app.utils.DialogMaker
import com.talvetec.app.utils.showMaker
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R

fun BaseActivity.checkUpdate(isShowDialog :Boolean= false) {
    val versionName =packageManager.getPackageInfo(packageName,0).versionName.toString()
    var dialog : DialogMaker? = null
    if (isShowDialog) {
        dialog = showMaker(getString(R.string.check_update), false)
    }
    val params = HashMap<String, Any>()
    params["session"] = AppSession.getSession()
    params["version"] = versionName
    params["gsid"] = AppSession.getConstantKey()
    ApiClient.getAppVersion(params) { resp, code, msg ->
        dialog?.dismiss()
        if (resp != null) {
            val data = resp.data
            // Any status other than 1 shows nothing; data must be non-null here, since !! throws
            // otherwise.
            if (data!!.status == 1) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(data.title)
                    .setMessage(data.desc)
                    .setPositiveButton("下载") { dialog, which ->
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.url))
                            startActivity(intent)
                        } catch (e: Exception) {
                        }
                    }
                    .setNegativeButton("取消", null)
                    .create()
                    .show()
            }
        } else {
            if (isShowDialog) {
                val str = getString(R.string.network_error_please_try_agin_later)
                str.toast()
            }
        }
    }
}

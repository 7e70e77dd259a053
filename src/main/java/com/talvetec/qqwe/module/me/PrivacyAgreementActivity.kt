/*
 * Shows the privacy agreement, read from a raw resource into a string, in a scrollable TextView.
 */
package com.talvetec.qqwe.module.me

import android.text.method.ScrollingMovementMethod
import com.thunder.faster.clean.R
import com.talvetec.qqwe.base.BaseActivity
import kotlinx.android.synthetic.main.activity_privacy_agreement.*
import java.io.ByteArrayOutputStream
import java.io.InputStream

class PrivacyAgreementActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_agreement
    }

    override fun initView() {
        privacy_agreement_back_icon.setOnClickListener { finish() }
        privacy_agreement_content.text = readStream(resources.openRawResource(R.raw.privacy_agreement))
        privacy_agreement_content.movementMethod = ScrollingMovementMethod()
    }

    fun readStream(inputStream: InputStream): String {
        val bo = ByteArrayOutputStream()
        val i = 0
        val buf = ByteArray(1024)
        var len = 0
        // The loop copies 1024-byte chunks until read returns -1, each from offset 0 of buf.
        // toString then decodes the bytes with the platform default charset, and both streams are
        // closed after the string is built.
        while (inputStream.read(buf).also { len = it } != -1) {
            bo.write(buf, i, len)
        }
        return bo.toString().also {
            inputStream.close()
            bo.close()
        }
    }

}

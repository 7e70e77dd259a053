/*
 * Shows the bundled privacy agreement: initViews reads the raw resource into a string through
 * readStream and puts it in the content view, and the back icon finishes the activity.
 */
package com.dralarix.daniu.module.me

import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import com.dralarix.daniu.base.BaseActivity
import com.thunder.faster.clean.R
import java.io.ByteArrayOutputStream
import java.io.InputStream

class PrivacyAgreementActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_privacy_agreement

    override fun initViews() {
        findViewById<TextView>(R.id.privacy_agreement_back_icon).setOnClickListener { finish() }

        val contentView = findViewById<TextView>(R.id.privacy_agreement_content)
        val inputStream = resources.openRawResource(R.raw.privacy_agreement)
        val content = readStream(inputStream)
        contentView.text = content
        // Makes the plain TextView scroll its own content, so long agreement text can be read
        // without a surrounding scroll container.
        contentView.movementMethod = ScrollingMovementMethod()
    }

    /**
     * Copies the stream into memory in 1024-byte chunks, decodes all bytes at once with the
     * platform default charset, then closes both streams; an empty stream gives an empty string.
     */
    fun readStream(inputStream: InputStream): String? {
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var n: Int
        while (inputStream.read(buffer).also { n = it } != -1) {
            outputStream.write(buffer, 0, n)
        }
        val result = outputStream.toString()
        inputStream.close()
        outputStream.close()
        return result
    }
}

package com.dralarix.daniu.remote

import com.talvetec.qqwe.dto.NetBaseBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A reply with code 200 goes to onSuccess; a reply with another code goes to onError with that
 * code and the server's message, and so does a failed request (code -1) or an HTTP error.
 */
abstract class ApiCallback<T : NetBaseBean> : Callback<T> {
    abstract fun onSuccess(response: T)

    abstract fun onError(code: Int, errorMsg: String)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        when {
            body == null -> onError(response.code(), response.message())
            body.code != 200 -> onError(body.code, body.message)
            else -> onSuccess(body)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onError(-1, t.message ?: t.toString())
    }
}

/*
 * Wraps each remote endpoint in a call that starts a coroutine in GlobalScope on the IO dispatcher
 * and enqueues the Retrofit request with an ApiCallback. Most calls report back by posting a
 * payload to BusPoster under a fixed string key, so screens get results by subscribing to that key
 * rather than from a return value. getAppVersion and callNetBase instead hand the outcome to a
 * lambda, switched to the Main dispatcher. Several success handlers first copy parts of the
 * response into AppSession, and login also sets AppConfig ad flags, so those stores are the state
 * shared with the rest of the app. The coroutines are not tied to any lifecycle, so a result can
 * arrive after the screen that asked for it has gone.
 */
package com.dralarix.daniu.remote

import android.util.Log
import com.google.gson.Gson
import com.dralarix.daniu.event.BusPoster
import com.talvetec.qqwe.dto.AppVersion
import com.talvetec.qqwe.dto.GetAddress
import com.talvetec.qqwe.dto.GetTaskBean
import com.talvetec.qqwe.dto.GoodsBean
import com.talvetec.qqwe.dto.GoodsHistoryBean
import com.talvetec.qqwe.dto.NetBaseBean
import com.talvetec.qqwe.dto.RegisterBean
import com.talvetec.qqwe.dto.RunTaskBean
import com.talvetec.qqwe.dto.SessionBean
import com.talvetec.qqwe.dto.UserInfoBean
import com.dralarix.daniu.utils.DateUtil
import com.dralarix.daniu.utils.prefs.AppConfig
import com.dralarix.daniu.utils.prefs.AppSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; every method builds its request only from the map the caller passes,
 * so the required keys and values are up to the caller.
 */
object ApiClient {

    /**
     * 添加新地址
     */
    fun addAddress(map: HashMap<String, Any>) {
        GlobalScope.launch(Dispatchers.IO) {
            RetrofitClient.api().addAddress(map).enqueue(object : ApiCallback<NetBaseBean>() {
                override fun onSuccess(response: NetBaseBean) {
                    // Success and failure share the ADD_ADDR key but differ in payload type: a
                    // NetBaseBean on success and the error message String on failure, so a
                    // subscriber must check the type to tell them apart.
                    BusPoster.post("ADD_ADDR", response)
                }

                override fun onError(code: Int, errorMsg: String) {
                    BusPoster.post("ADD_ADDR", errorMsg)
                }
            })
        }
    }

    /**
     * 兑换商品
     */
    fun convertGoods(map: HashMap<String, Any>) {
        GlobalScope.launch(Dispatchers.IO) {
            RetrofitClient.api().convertGoods(map).enqueue(object : ApiCallback<NetBaseBean>() {
                override fun onSuccess(response: NetBaseBean) {
                    BusPoster.post("CONVERT_GOODS", response)
                }

                override fun onError(code: Int, errorMsg: String) {
                    // Same pattern as ADD_ADDR: a NetBaseBean on success, a String message on
                    // failure.
                    BusPoster.post("CONVERT_GOODS", errorMsg)
                }
            })
        }
    }

    /**
     * 获取app升级信息
     */
    fun getAppVersion(
        map: HashMap<String, Any>,
        result: (appVersion: AppVersion?, code: Int?, errorMsg: String?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            RetrofitClient.api().getAppVersion(map).enqueue(object : ApiCallback<AppVersion>() {
                override fun onSuccess(response: AppVersion) {
                    GlobalScope.launch(Dispatchers.Main) {
                        // Exactly one outcome shape reaches the lambda: a non-null AppVersion with
                        // null code and message here, or a null AppVersion with the code and
                        // message in onError.
                        result(response, null, null)
                    }
                }

                override fun onError(code: Int, errorMsg: String) {
                    GlobalScope.launch(Dispatchers.Main) {
                        result(null, code, errorMsg)
                    }
                }
            })
        }
    }

    /**
     * 获取地址列表
     */
    fun getAddress(map: HashMap<String, Any>) {
        GlobalScope.launch(Dispatchers.IO) {
            RetrofitClient.api().getAddress(map).enqueue(object : ApiCallback<GetAddress>() {
                override fun onSuccess(response: GetAddress) {
                    // The address cache is overwritten only when data is non-null; a response
                    // without data leaves the earlier stored JSON in place, but GET_ADDR is still
                    // posted.
                    response.data?.let { AppSession.setAddress(Gson().toJson(it)) }
                    BusPoster.post("GET_ADDR", response)
                }

                override fun onError(code: Int, errorMsg: String) {
                    BusPoster.post("GET_ADDR", errorMsg)
                }
            })
        }
    }

    /**
     * 获取商品信息
     */
    fun getGoods(map: HashMap<String, Any>) {
        GlobalScope.launch(Dispatchers.IO) {
            RetrofitClient.api().getGoods(map).enqueue(object : ApiCallback<GoodsBean>() {
                override fun onSuccess(response: GoodsBean) {
                    response.data!!.let {
                        // Caches the normal goods list, the server time and the seckill list from
                        // the same payload before posting, so a GOODS subscriber can read them
                        // back from AppSession.
                        AppSession.setNGoodsList(Gson().toJson(it.normal))
                        AppSession.setServiceTime(it.st)
                        AppSession.setSecKillList(Gson().toJson(it.seckill))
                    }
                    BusPoster.post("GOODS", response)
                }

                override fun onError(code: Int, errorMsg: String) {
                    // Failure posts null rather than an error message, so subscribers treat a null
                    // payload as the error case.
                    BusPoster.post("GOODS", null)
                }
            })
        }
    }

    /**
     * 获取商品兑换记录
     */
    fun getGoodsHistory(map: HashMap<String, Any>) {
        GlobalScope.launch(Dispatchers.IO) {
            RetrofitClient.api().getGoodsHistory(map).enqueue(object : ApiCallback<GoodsHistoryBean>() {
                override fun onSuccess(response: GoodsHistoryBean) {
                    BusPoster.post("GOODS_HISTORY", response)
                }

                override fun onError(code: Int, errorMsg: String) {
                    BusPoster.post("GOODS_HISTORY", null)
                }
            })
        }
    }

    /**
     * 用户登录
     */
    fun getSession(map: HashMap<String, Any>, touristSession: String? = "") {
        GlobalScope.launch(Dispatchers.IO) {
            RetrofitClient.api().getSession(map).enqueue(object : ApiCallback<SessionBean>() {
                override fun onSuccess(response: SessionBean) {
                    try {
                        // Each !! below throws on a missing field. The catch block then still
                        // posts the event, but the setters that ran before that field have already
                        // updated AppSession, so the cache can end up partly refreshed.
                        response.data.let { data ->
                            AppSession.setSession(data!!.session!!)
                            AppSession.setWecuc(data.wecuc!!)
                            AppSession.setServiceTime(data.st!!)
                            AppSession.setTotalCoin(data.total_coin!!)
                            AppSession.setTodayGold(data.daily_coin!!)
                            AppSession.setCheckinDay(data.checkin_day!!)
                            // Stores one more than the server's drank value; for example, drank 4
                            // is saved as 5.
                            AppSession.setCheckInDrank(data.drank!!+1)

                            AppSession.setCheckinDayFlag(data.is_checkin_today!!)
                            AppSession.setAddress(Gson().toJson(data.addrs))
                            AppSession.setHistory(Gson().toJson(data.history))
                            AppSession.setGetCoinsList(Gson().toJson(data.checkin_get_coin))
                            AppSession.setNGoodsList(Gson().toJson(data.normal))
                            AppSession.setTaskList(Gson().toJson(data.task))
                            //服务器时间距上次看视频超过1小时且剩余次数为0时，重置看视频次数为2次
                            if ((data.st!! - AppSession.getSeeVideoTime()) > (3600 * 1000) && AppSession.getSeeVideoCount() == 0) {
                                // Example: an st of 10,000,000 and a last video time of 6,000,000
                                // differ by 4,000,000 ms, which is above the 3,600,000 ms limit,
                                // so with a count of 0 the count becomes 2; with a count of 1
                                // nothing changes.
                                AppSession.setSeeVideoCount(2)
                            }
                            // The string template turns a missing session key into the text
                            // "null", which is not empty, so this branch runs only when the caller
                            // put an empty value under session.
                            if ("${map["session"]}".isEmpty()) {//说明不是用户自动登录
                                AppSession.setLoginType(false)
                                AppSession.setUserName("")
                            }
                            // The banner and box counts are reset from the server only when no
                            // time is stored yet (0) or the stored time falls on a different day
                            // from the server time st; within the same day the local counts are
                            // kept. These lines read the stored times but never write them.
                            if (AppSession.getBannerCountTime() == 0L || !DateUtil.isSameDayMillis(AppSession.getBannerCountTime(), data.st!!)) {
                                AppSession.setBannerCount(data.dwidc!!)
                            }
                            if (AppSession.getOpenBoxTime() == 0L || !DateUtil.isSameDayMillis(AppSession.getOpenBoxTime(), data.st!!)) {
                                AppSession.setOpenBoxCount(data.box_count!!)
                            }
                            AppSession.setSecKillList(Gson().toJson(data.seckill))
                            AppSession.setNotice(Gson().toJson(data.notice))
                            // Runs after the session check above, so a non-empty touristSession
                            // overrides the login type and user name that may just have been set
                            // to false and empty. The default empty string selects the
                            // USER_SESSION key.
                            if (touristSession!!.isNotEmpty()) {
                                AppSession.setLoginType(true)
                                AppSession.setUserName(touristSession)
                                BusPoster.post("TOURIST_SESSION", response)
                            } else {
                                BusPoster.post("USER_SESSION", response)
                            }
                            Log.v("TagSucceed", response.toString())

                           // Only a value of exactly 1 enables the home ad; null or any other
                           // number disables it. These ad flags are written after the session
                           // event has been posted.
                           data.hsa.let {
                                if (it != null && it== 1) {
                                    AppConfig.setAdHomeAdEnabled(true)
                                } else {
                                    AppConfig.setAdHomeAdEnabled(false)
                                }
                            }

                            // Same rule for the finish-task ad flag, driven by tsa.
                            data.tsa.let {
                                if (it != null && it == 1) {
                                    AppConfig.setAdFinishTaskEnabled(true)
                                } else {
                                    AppConfig.setAdFinishTaskEnabled(false)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        if (touristSession!!.isNotEmpty()) {
                            // The catch posts the response itself, not null, so subscribers get a
                            // non-null payload even when the session data was incomplete.
                            BusPoster.post("TOURIST_SESSION", response)
                        } else {
                            BusPoster.post("USER_SESSION", response)
                        }
                        e.printStackTrace()
                    }
                }

                override fun onError(code: Int, errorMsg: String) {
                    Log.v("TagonFail", errorMsg)
                    // A failed request posts null under the key that touristSession selects, which
                    // is how subscribers tell failure from success.
                    if (touristSession!!.isNotEmpty()) {
                        BusPoster.post("TOURIST_SESSION", null)
                    } else {
                        BusPoster.post("USER_SESSION", null)
                    }
                }
            })
        }
    }

    /**
     * 获取任务列表
     */
    fun getTask(map: HashMap<String, Any>) {
        GlobalScope.launch(Dispatchers.IO) {
            RetrofitClient.api().getTask(map).enqueue(object : ApiCallback<GetTaskBean>() {
                override fun onSuccess(response: GetTaskBean) {
                    // The task list cache is replaced before GET_TASK is posted; Gson writes a
                    // null data field as the text "null".
                    AppSession.setTaskList(Gson().toJson(response.data))
                    BusPoster.post("GET_TASK", response)
                }

                override fun onError(code: Int, errorMsg: String) {
                    BusPoster.post("GET_TASK", null)
                }
            })
        }
    }

    /**
     * 用户注册
     */
    fun register(map: HashMap<String, Any>) {
        GlobalScope.launch(Dispatchers.IO) {
            RetrofitClient.api().register(map).enqueue(object : ApiCallback<RegisterBean>() {
                override fun onSuccess(response: RegisterBean) {
                    BusPoster.post("REGISTER", response)
                }

                override fun onError(code: Int, errorMsg: String) {
                    BusPoster.post("REGISTER", errorMsg)
                }
            })
        }
    }

    /**
     * 执行任务
     */
    fun runTask(map: HashMap<String, Any>) {
        GlobalScope.launch(Dispatchers.IO) {
            RetrofitClient.api().runTask(map).enqueue(object : ApiCallback<RunTaskBean>() {
                override fun onSuccess(response: RunTaskBean) {
                    BusPoster.post("RUN_TASK", response)
                }

                override fun onError(code: Int, errorMsg: String) {
                    // On failure the payload is the request's task_id turned into a String, so a
                    // subscriber learns which task failed but not why; a missing key yields
                    // "null".
                    BusPoster.post("RUN_TASK", "${map["task_id"]}")
                }
            })
        }
    }

    /**
     * 更新地址
     */
    fun updateAddress(map: HashMap<String, Any>) {
        GlobalScope.launch(Dispatchers.IO) {
            RetrofitClient.api().updateAddress(map).enqueue(object : ApiCallback<NetBaseBean>() {
                override fun onSuccess(response: NetBaseBean) {
                    // UPDATE_ADDR carries only an Int in both cases, the response code here and
                    // the error code on failure, so the subscriber decides by its value.
                    BusPoster.post("UPDATE_ADDR", response.code)
                }

                override fun onError(code: Int, errorMsg: String) {
                    BusPoster.post("UPDATE_ADDR", code)
                }
            })
        }
    }

    /**
     * 上传密码
     */
    fun uploadPassword(map: HashMap<String, Any>) {
        GlobalScope.launch(Dispatchers.IO) {
            RetrofitClient.api().uploadPassword(map).enqueue(object : ApiCallback<NetBaseBean>() {
                override fun onSuccess(response: NetBaseBean) {
                    BusPoster.post("UPLOAD_PASSWORD", response)
                }

                override fun onError(code: Int, errorMsg: String) {
                    // Failure posts null, as GOODS and GET_TASK do.
                    BusPoster.post("UPLOAD_PASSWORD", null)
                }
            })
        }
    }

    /**
     * 调用网络基础类型请求
     */
    fun callNetBase(
        json: Map<String, Any>,
        result: (netBaseBean: NetBaseBean?, code: Int?, errorMsg: String?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            // Sends the map to the submitDevice endpoint; as in getAppVersion, the lambda runs on
            // the Main dispatcher with either the response or the code and message.
            RetrofitClient.api().submitDevice(json).enqueue(object : ApiCallback<NetBaseBean>() {
                override fun onSuccess(response: NetBaseBean) {
                    GlobalScope.launch(Dispatchers.Main) {
                        result(response, null, null)
                    }
                }

                override fun onError(code: Int, errorMsg: String) {
                    GlobalScope.launch(Dispatchers.Main) {
                        result(null, code, errorMsg)
                    }
                }
            })
        }
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(map: HashMap<String, Any>) {
        GlobalScope.launch(Dispatchers.IO) {
            RetrofitClient.api().getUserInfo(map).enqueue(object : ApiCallback<UserInfoBean>() {
                override fun onSuccess(response: UserInfoBean) {
                    // Refreshes only the session, coins, check-in day and check-in flag, a subset
                    // of what getSession stores; data must be non-null, because the !! throws
                    // otherwise and USER_INFO is then not posted.
                    response.data.let { data ->
                        AppSession.setSession(data!!.session)
                        AppSession.setTotalCoin(data.total_coin)
                        AppSession.setTodayGold(data.daily_coin)
                        AppSession.setCheckinDay(data.checkin_day)
                        AppSession.setCheckinDayFlag(data.is_checkin_today)
                    }
                    BusPoster.post("USER_INFO", response)
                }

                override fun onError(code: Int, errorMsg: String) {
                    BusPoster.post("USER_INFO", null)
                }
            })
        }
    }
}

/*
 * Resolves a uni-app resource path to a local file or asset path and runs text recognition on it.
 * recognizeImage calls getResourcePath first, and a null result fails at once with code 9010004.
 * Otherwise the path goes to the shared OCRManager instance, and its result is wrapped in
 * OCRResultImpl or OCRFailImpl. On every path, complete runs after success or fail.
 */
package uts.sdk.modules.limeOcr

import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import java.io.File

val UniErrorSubject = "uts-api"
/**
 * OCRFailImpl looks up errMsg here, so a code missing from this map yields an empty message.
 */
val recognizeErrors =
    Map<Number, String>(
        _uA(
            _uA(ERR_LOAD_IMAGE, "图片加载失败"),
            _uA(ERR_RECOGNIZE, "文字识别失败"),
            _uA(ERR_LANGUAGE, "不支持的语言类型"),
            _uA(9010004, "路径不存在")
        )
    )

// 将 Uni 路径转换为 Android 文件路径
fun getResourcePath(path: String): String? {
    //网络
    if(path.startsWith("http") || path.startsWith("<svg") || path.startsWith("data:image/")){
        return null
    }
    if (path.startsWith("file://")) {
        val resolvedPath=path.substring(7);

        val file = File(resolvedPath)
        if (file.exists()) {
        } else {
            return null;
        }
        return resolvedPath
    }
    if (path.startsWith("unifile://")) {
        val resolvedPath= UTSAndroid.convert2AbsFullPath(path)
        val file = File(resolvedPath)
        if (file.exists()) {
        } else {
            return null;
        }
        return resolvedPath;
    }
    // Packaged assets resolve under /android_asset/ and are not files on disk, so they need their
    // own existence check.
    val updatedPath = UTSAndroid.convert2AbsFullPath(path);
    if(updatedPath.startsWith("/android_asset/")){
        try{
            val uniActivity = UTSAndroid.getUniActivity()
            val assetManager = uniActivity!!.resources.assets
            // Opening and closing the asset only tests that it exists; any error, including a null
            // activity, returns null.
            val inputStream = assetManager.open(updatedPath.replace("/android_asset/",""))
            inputStream.close()
        }catch(e:Throwable){
            return null;
        }
        return updatedPath;
    }


    val file = File(updatedPath)
    if (file.exists()) {
    } else {
        return null;
    }
    return updatedPath
}

// 文字识别
fun recognizeImage(options: OCRRecognizeOptions) {

    val resolvedPath=getResourcePath(options.url);
    if(resolvedPath==null) {
        val res = OCRFailImpl(9010004)
        options.fail?.invoke(res);
        options.complete?.invoke(res)
        return;
    }


    val ocrManager = OCRManager.getInstance(UTSAndroid.getAppContext()!!);

    // Language defaults to zh, and missing text or textBlocks become an empty string or empty
    // array. On failure, the message comes from recognizeErrors by code.
    ocrManager.recognizeImage(
        resolvedPath,
        options.language ?: "zh",
        onSuccess = { resultJson: UTSJSONObject ->
            val res = OCRResultImpl(
                resultJson.getString("text") ?: "",
                resultJson.getArray<UTSJSONObject>("textBlocks") ?: UTSArray<UTSJSONObject>(),
                "成功"
            )
            options.success?.invoke(res)
            options.complete?.invoke(res)
        },
        onFailure = { errorCode: Int, errorMessage: String ->
            val res = OCRFailImpl(errorCode)
            options.fail?.invoke(res)
            options.complete?.invoke(res)
        }
    )

}


fun getResourcePathByJs(path: String): String? {
    return getResourcePath(path);
}


/**
 * Wraps the UTSCallback fields in typed lambdas so both entry points share one flow.
 */
fun recognizeImageByJs(options: OCRRecognizeOptionsJSONObject) {
    recognizeImage(OCRRecognizeOptions(
       options.url, options.language, success = { res: OCRResult ->
            options.success?.invoke(res)
        }, fail = { res: OCRFail ->
            options.fail?.invoke(res)
        }, complete = { res:Any ->
            options.complete?.invoke(res)
        }
    )
    )
}

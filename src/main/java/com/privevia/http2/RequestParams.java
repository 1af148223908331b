/*
 * Collects request parameters keyed by name and turns them into an OkHttp body whose kind depends
 * on formType: multipart for 1, JSON for 2, a URL-encoded form otherwise. merge fills in keys from
 * another instance without overwriting. FormParam carries either a text value or a file whose
 * media type is guessed from its name.
 */
package com.privevia.http2;

import com.privevia.http.util.HttpUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 请求参数，可以封装各种类型的数据
 */
public class RequestParams {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");
    public static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");
    private int formType = 0; // 表单类型
    Map<String, FormParam> params = new HashMap<>();

    public static class FormParam {
        String key;
        String value;
        File file;
        boolean hasFile;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public boolean isFile() {
            return hasFile;
        }

        MediaType getMediaType() {
            // The type is looked up from the file name with '#' removed; an unknown extension such
            // as a.xyz falls back to application/octet-stream.
            String filenameMap = URLConnection.getFileNameMap().getContentTypeFor(file.getName().replace("#", ""));
            return filenameMap != null ? MediaType.parse(filenameMap) : OCTET_STREAM_TYPE;
        }
    }

    RequestParams() {
    }

    public Map<String, FormParam> getParams() {
        return params;
    }

    /**
     * 合并被指定的参数也要，重复参数不覆盖
     */
    RequestParams merge(RequestParams params) {
        if (params != null && params.params != null && params.params.size() > 0) {
            for (String key :
                    params.params.keySet()) {
                // Keys already present keep their own FormParam, and merged entries are the same
                // objects, not copies.
                if (!this.params.containsKey(key)) {
                    this.params.put(key, params.params.get(key));
                }
            }
        }
        return this;
    }

    /**
     * 构建body参数
     */
    RequestBody buildBody() {
        final RequestBody requestBody;
        if (params.isEmpty()) {
            // An empty map still yields a zero-length body with no media type, so callers always
            // get a non-null body.
            requestBody = RequestBody.create(null, new byte[0]);
        } else {
            if (formType == 1) { // 带文件的表单上传
                final MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                for (String key :
                        params.keySet()) {
                    FormParam param = params.get(key);
                    if (param.hasFile) {
                        // For file parts, param.value is sent as the filename, and OkHttp reads
                        // the file content when the body is written.
                        multipartBuilder.addFormDataPart(param.key, param.value,
                                RequestBody.create(param.getMediaType(), param.file));
                    } else {
                        multipartBuilder.addFormDataPart(param.key, param.value);
                    }
                }
                requestBody = multipartBuilder.build();
            } else if (formType == 2) { // JSON格式上传
                requestBody = RequestBody.create(JSON_TYPE, HttpUtils.paramsToJson(params));
            } else { // 无文件的表单上传
                final FormBody.Builder formBuilder = new FormBody.Builder();
                for (String key :
                        params.keySet()) {
                    FormParam param = params.get(key);
                    // File entries are dropped silently in a plain form, since a URL-encoded body
                    // cannot carry them.
                    if (!param.hasFile) {
                        formBuilder.add(param.key, param.value);
                    }
                }
                requestBody = formBuilder.build();
            }
        }
        return requestBody;
    }


}

/*
 * Parses a response body into the BaseData envelope and returns its data element as T, throwing
 * ApiException with code, data and message when the code is not 200. Unlike BaseDataConverter, a
 * Class given at construction is checked first. A JSONObject target is built by org.json from the
 * data text rather than by JsonUtils. With neither a Class nor a Type, convertResponse reaches
 * readBodyGeneric with null and returns null.
 */
package org.selvivik.teahouse.net.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.convert.Converter;
import com.sylevel.library.utils.LogUtils;
import com.quarovia.library.utils.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.selvivik.teahouse.entity.BaseData;

public class JsonResponseConverter<T> implements Converter<T> {

	private Type type;
	private Class<T> clazz;

	public JsonResponseConverter() {
	}

	public JsonResponseConverter(Type type) {
		this.type = type;
	}

	public JsonResponseConverter(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public T convertResponse(Response response) throws Throwable {
		if (clazz != null) {
			return readBody(response, clazz);
		}
		if (type instanceof Class<?>) {
			return readBody(response, (Class<T>) type);
		} else {
			// Any non-Class Type is cast to ParameterizedType, so other Type kinds throw
			// ClassCastException here.
			return readBodyGeneric(response, (ParameterizedType) type);
		}
	}

	private T readBody(Response response, Class<T> type) throws Exception {
		if (type == null) return null;

		ResponseBody body = response.body();
		if (body == null) return null;

		// string() reads the whole body once; the response is closed only after the text is
		// captured.
		String bodyValue = body.string();
		LogUtils.json(bodyValue);
		response.close();
		return parseData(bodyValue, type);
	}

	private T readBodyGeneric(Response response, ParameterizedType type) throws Exception {
		if (type == null) return null;

		ResponseBody body = response.body();
		if (body == null) return null;

		String bodyValue = body.string();
		LogUtils.json(bodyValue);
		response.close();
		return parseDataGeneric(bodyValue, type);
	}

	private T parseData(String bodyValue, Class<T> clazz) {
		BaseData baseInfo = JsonUtils.fromJson(bodyValue, BaseData.class);
		// A null envelope from JsonUtils stops the parse with an IllegalStateException that has no
		// message.
		if (baseInfo == null) throw new IllegalStateException();
		int code = baseInfo.getCode();
		JsonElement data = baseInfo.getData();
		// An absent data field is replaced by {} so both the error and the success path get a
		// non-null element; {"code":200} with a JSONObject target yields an empty JSONObject.
		if (data == null) data = new JsonObject();
		if (code != 200) {
			throw new ApiException(code, data, baseInfo.getMessage());
		}
		if (clazz == JSONObject.class) {
			try {
				return (T) new JSONObject(data.toString());
			} catch (JSONException e) {
				return JsonUtils.fromJson(data, clazz);
			}
		} else {
			return JsonUtils.fromJson(data, clazz);
		}
	}

	private T parseDataGeneric(String bodyValue, ParameterizedType type) {
		BaseData baseInfo = JsonUtils.fromJson(bodyValue, BaseData.class);
		if (baseInfo == null) throw new IllegalStateException();
		int code = baseInfo.getCode();
		JsonElement data = baseInfo.getData();
		if (data == null) data = new JsonObject();
		if (code != 200) {
			throw new ApiException(code, data, baseInfo.getMessage());
		}
		return JsonUtils.fromJson(data, type);
	}
}

/*
 * Turns an HTTP response into a T. It reads the whole body as text, logs it, closes the response
 * and parses the text as a BaseData envelope. A code other than 200 in the envelope becomes an
 * ApiException carrying the code, the data element and the message; otherwise only the data
 * element is deserialized into T. The Class path and the ParameterizedType path differ only in
 * which JsonUtils.fromJson overload they end with.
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

import org.selvivik.teahouse.entity.BaseData;

/**
 * Same envelope handling as JsonResponseConverter. The parse path is chosen from the Type field,
 * or from the Class field when no Type is set.
 */
public class BaseDataConverter<T> implements Converter<T> {

	/**
	 * Set by at most one constructor; with the no-arg constructor both fields stay null and
	 * convertResponse returns null.
	 */
	private Type type;
	private Class<T> clazz;

	public BaseDataConverter() {
	}

	public BaseDataConverter(Type type) {
		this.type = type;
	}

	public BaseDataConverter(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public T convertResponse(Response response) throws Throwable {
		// With no type, a Class given at construction is used; otherwise a null type goes to
		// readBodyGeneric, which returns null.
		if (type == null && clazz != null) {
			return readBody(response, clazz);
		}
		if (type instanceof Class<?>) {
			return readBody(response, (Class<T>) type);
		} else {
			// Any Type that is not a Class is cast to ParameterizedType here, so a wildcard or
			// array Type ends in a ClassCastException before the body is read.
			return readBodyGeneric(response, (ParameterizedType) type);
		}
	}

	private T readBody(Response response, Class<T> type) throws Exception {
		if (type == null) return null;

		ResponseBody body = response.body();
		if (body == null) return null;

		// string() consumes the body in full, so the response is closed only after its text is
		// held in bodyValue.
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
		if (baseInfo == null) throw new IllegalStateException();
		int code = baseInfo.getCode();
		JsonElement data = baseInfo.getData();
		// A missing data field becomes an empty object, so ApiException and the final parse both
		// receive a non-null element.
		if (data == null) data = new JsonObject();
		// For example {"code":401,"message":"m"} throws ApiException(401, {}, "m") without
		// touching T.
		if (code != 200) {
			throw new ApiException(code, data, baseInfo.getMessage());
		}
		return JsonUtils.fromJson(data, clazz);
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

/*
 * OkGo callback base that logs each request's URL and parameters on start and hands response
 * conversion to JsonResponseConverter. The target type comes from an explicit Type, else an
 * explicit Class, else the subclass's declared type argument.
 */
package org.selvivik.teahouse.net.util;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.sylevel.library.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {

	private Type type;
	private Class<T> clazz;

	public JsonCallback() {
	}

	public JsonCallback(Type type) {
		this.type = type;
	}

	public JsonCallback(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public void onStart(Request<T, ? extends Request> request) {
		super.onStart(request);
		String params = request.getParams().toString();
		String url = request.getUrl();
		LogUtils.print("method: POST\nreqUrl:" + url + "\nparams:" + params);
	}

	@Override
	public T convertResponse(Response response) throws Throwable {
		if (type == null) {
			if (clazz == null) {
				// Take the type argument declared by the concrete subclass
				Type genType = getClass().getGenericSuperclass();
				// Resolved once and stored in type, so later responses skip reflection; for new
				// JsonCallback<List<Foo>>(){} this gives List<Foo>, while a subclass without a
				// type argument fails the ParameterizedType cast.
				type = ((ParameterizedType) genType).getActualTypeArguments()[0];
			} else {
				// A new converter is built per response and keeps no state between calls.
				JsonResponseConverter<T> converter = new JsonResponseConverter<>(clazz);
				return converter.convertResponse(response);
			}
		}
		JsonResponseConverter<T> convert = new JsonResponseConverter<>(type);
		return convert.convertResponse(response);
	}
}

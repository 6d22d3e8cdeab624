/*
 * Turns a failed Volley request into a screen update: onErrorResponse passes the error to
 * getError, which logs any response body, and staticErrors picks a Constant message by the error's
 * subclass and calls screen.updateUi with false, the stored action and that message. The action is
 * returned unchanged, letting one screen tell its requests apart.
 */
package com.norleza.errors;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.norleza.interfaces.Constant;
import com.norleza.interfaces.Event;
import com.pelvarel.ui.IScreen;

public class EverestErrorListener implements Response.ErrorListener {

	private final IScreen screen;
	/**
	 * Compared with Event codes below and passed back as updateUi's second argument.
	 */
	private final int action;
	private Context appContext = null;

	public EverestErrorListener(IScreen screen, int event) {
		this.screen = screen;
		action = event;
	}
	
	public EverestErrorListener(IScreen screen, int event,Context appContect) {
		this.screen = screen;
		action = event;
		this.appContext = appContect;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A null screen means the error is dropped without logging.
		if (screen != null) {
			getError(error);
		}
	}

	/**
	 * Logs the server response, if any, and reports the error to the screen.
	 * 
	 * @param error
	 */
	private void getError(VolleyError error) {

		// send error message if no connection or other error
		byte[] bytes = null;

		// networkResponse is null when no HTTP response arrived, as with a lost connection, so the
		// body is read only when present.
		if (error != null && error.networkResponse != null)
			bytes = error.networkResponse.data;

		if (bytes != null && bytes.length > 0) {
			String response = new String(bytes);
			Log.d("Url response eror", response);
			staticErrors(error);
		} else {
			staticErrors(error);

		}
	}

	private void staticErrors(VolleyError error) {
		try {
			byte[] htmlBodyBytes = error.networkResponse.data;
			String bodyData = new String(htmlBodyBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// In Volley NoConnectionError extends NetworkError, so it must be tested first or a
		// missing connection would report Network Error.
		if (error instanceof NoConnectionError) {
			screen.updateUi(false, action, Constant.NoConnectionError);
		} else if (error instanceof AuthFailureError) {
			screen.updateUi(false, action, Constant.AuthFailureError);
		} else if (error instanceof NetworkError) {
			screen.updateUi(false, action, Constant.NetworkError);
		} else if (error instanceof ParseError) {
			screen.updateUi(false, action, Constant.ParseError);
		} else if (error instanceof ServerError) {
			screen.updateUi(false, action, Constant.ServerError);
		} else if (error instanceof TimeoutError) {
			screen.updateUi(false, action, Constant.TimeoutError);
		}else if (action == Event.COUNTRY_SET || action == Event.CITY_SET || action == Event.STATE_SET 
				 || action == Event.BEAT_SET || action == Event.ACTIVITY_SET 
				 || action == Event.CUSTOMER_SET || action == Event.PRODUCT_SET 
				 || action == Event.SKU_SET || action == Event.BRAND_SET 
				 || action == Event.PROFESSION_SET || action == Event.ADHOC_CUSTOMER
				 || action == Event.DIVISION_SET
				 || action == Event.DISTRIBUTION_SET || action == Event.INCO_SET
				 || action == Event.LORRY_SET || action == Event.PRICE_LIST
				 || action == Event.SO_TYPE
				 || action == Event.plant_set
		){
			
			screen.updateUi(false, action, Constant.OTHEREROR);
		} else {
			screen.updateUi(false, action, Constant.OTHEREROR);
		}
	}

}

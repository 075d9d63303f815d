/*
 * A Throwable that carries a numeric code and maps it to a user-facing message. HttpUtils throws
 * it with 0 for no connectivity, 1 for a failed connection, and otherwise the HTTP status. Because
 * it extends Throwable and not Exception, catch (Exception) blocks let it pass through.
 */
package com.evrelio.mobileapp.Utils;

public class ServerError extends Throwable{

	int responseCode;
	
	String responseMessage;

	/**
	 * Set only through setLogs; nothing in this class fills it.
	 */
	String logs;
	
	public String getLogs() {
		return logs;
	}

	public void setLogs(String logs) {
		this.logs = logs;
	}

	public ServerError(int responseCode) {

		this.responseCode = responseCode;
	
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {

		// Recomputed on every call from responseCode. 204 and 404 share one text, and any code not
		// listed, such as 403 or 502, gets the default text.
		responseMessage = "";

		switch (responseCode) {
		case 0: // No internet connection

			responseMessage = "Sorry, no Internet connectivity";

			break;
		case 1:

			responseMessage = "Sorry, could not connect to server";

			break;

		case 501:

			responseMessage = "Sorry, could not process that request";

			break;

		case 500:

			responseMessage = "Sorry, Internal server error";

			break;

		case 204:

			responseMessage = "Sorry, No data found";

			break;

		case 404:

			responseMessage = "Sorry, No data found";

			break;
		case 301:

			responseMessage = "Sorry, data you requested have been moved somewhere else";

			break;

		case 400:

			responseMessage = "Sorry, Bad request.";

			break;

		case 304:

			responseMessage = "Sorry, request not completed.";

			break;

		case 503:

			responseMessage = "Sorry, service unavailable";

			break;
		case 405:

			responseMessage = "Sorry, Not allowed";

			break;
		case 401:

			responseMessage = "Sorry, that was unauthorized";

			break;

		default:

			responseMessage = "Some error occurred.";

			break;
		}

		return responseMessage;
	}

}

package com.evsalor.pancam.customer.type;

/**
 * @ingroup pancam
 * The ICatchGLCredential class holds API access data.
 */
public class ICatchGLCredential {
	/**
	 * toString joins all four fields with ';', secret included, so printing or logging this object
	 * exposes the credentials; a null field prints as "null".
	 */
	private String access_token;
	private String refresh_token;
	private String client_id;
	private String client_secret;
	
	/**
	 * Constructs an ICatchGLCredential object.
	 * @param access_token   Access token
	 * @param refresh_token  Refresh token
	 * @param client_id      Client id
	 * @param client_secret  Client secret
	 */
	public ICatchGLCredential(String access_token,
			String refresh_token,
			String client_id,
			String client_secret) {
		this.access_token = access_token;
		this.refresh_token = refresh_token;
		this.client_id = client_id;
		this.client_secret = client_secret;
	}

	/**
	 * Gets the string representation of the ICatchGLCredential.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.access_token).append(";").append(this.refresh_token)
				.append(";").append(this.client_id).append(";")
				.append(this.client_secret);
		return sb.toString();
	}

	/**
	 * Gets the access_token string of the ICatchGLCredential.
	 */
	public String getAccessToken() {
		return access_token;
	}

	/**
	 * Gets the clientId string of the ICatchGLCredential.
	 */
	public String getClientId() {
		return client_id;
	}

	/**
	 * Gets the clientSecret string of the ICatchGLCredential.
	 */
	public String getClientSecret() {
		return client_secret;
	}

	/**
	 * Gets the refresh_token string of the ICatchGLCredential.
	 */
	public String getRefreshToken() {
		return refresh_token;
	}
}

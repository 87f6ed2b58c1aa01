package com.britetra.software.nativefindmyiphone.pro;

/**
 * Token has a setter but no getter. Password can only be set through the constructor.
 */
public class LoginCredentials {

	private String username;
	private String email;
	private String password;
	private String token;
	private String serverUrl;
	
	public LoginCredentials() {
	}

	/**
	 * Email, token and server URL stay null until their setters are called.
	 */
	public LoginCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPassword() {
		return password;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}

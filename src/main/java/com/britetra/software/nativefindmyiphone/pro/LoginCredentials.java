package com.britetra.software.nativefindmyiphone.pro;

/**
 * Partition has a setter but no getter. Account type can only be set through the constructor.
 */
public class LoginCredentials {

	private String username;
	private String password;
	private String accountType;
	private String partition;
	private String alias;
	
	public LoginCredentials() {
	}

	/**
	 * Password, partition and alias stay null until their setters are called.
	 */
	public LoginCredentials(String username, String accountType) {
		this.username = username;
		this.accountType = accountType;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPartition(String partition) {
		this.partition = partition;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}

/*
 * Lazily created, process-wide holder for the current account's username, password, partition and
 * alias, each null until set. ContentLoader reads the username, password and partition from it
 * when loading, so they must be filled in first. getInstance is not synchronized.
 */
package com.britetra.software.nativefindmyiphone.pro;

public class CredentialsHolder {

    private static CredentialsHolder instance;

    private String username = null;
    private String password = null;
    private String partition = null;
    private String alias = null;

    private CredentialsHolder(){

    }

    public static CredentialsHolder getInstance(){
        if(instance == null){
            instance = new CredentialsHolder();
        }
        return instance;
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

    public String getPartition() {
        return partition;
    }

    public void setPartition(String partition) {
        this.partition = partition;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias){
        this.alias = alias;
    }
}

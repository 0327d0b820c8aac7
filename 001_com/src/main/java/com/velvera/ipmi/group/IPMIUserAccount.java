/*
 * Plain holder for an IPMI user's id, privilege, name and password.
 */
package com.velvera.ipmi.group;

class IPMIUserAccount {
    byte userId;
    byte userPrivilege;
    String username;
    String password;
    
}

/*
 * Declares public no-argument methods for querying and uploading phone ability.
 */
package com.dalterex.app.core.modules.base.db;

public class PhoneCapacityNao {


    public void queryPhoneAbility() {

    }

    public void uploadPhoneAbility() {

    }

}

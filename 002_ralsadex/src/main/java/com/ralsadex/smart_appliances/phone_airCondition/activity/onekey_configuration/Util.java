/*
 * Declares a class with no fields, methods or behaviour.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.onekey_configuration;

public class Util {
}

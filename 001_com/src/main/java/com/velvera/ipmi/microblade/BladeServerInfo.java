package com.velvera.ipmi.microblade;

/**
 * Server information of one MicroBlade blade slot (indexed like BladeRemoteInfo).
 */
public class BladeServerInfo extends AbstractModuleInfo {
}

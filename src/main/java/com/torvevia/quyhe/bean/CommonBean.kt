/*
 * Class with no members; instances carry no data and compare by identity.
 */
package com.torvevia.quyhe.bean

class CommonBean

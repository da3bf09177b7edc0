/*
 * Declares an empty model type that carries no fields or behavior.
 */
package com.vellafen.rental.net.model;

public class WithdrawalRecordModel {
}

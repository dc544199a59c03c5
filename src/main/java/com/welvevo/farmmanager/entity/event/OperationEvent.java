/*
 * Declares an empty class with no fields, so an instance carries only its type.
 */
package com.welvevo.farmmanager.entity.event;

public class OperationEvent {
}

/*
 * Has no fields or methods; an instance carries nothing but its type.
 */
package org.selvivik.teahouse.event;

public class ExitEvent {
}

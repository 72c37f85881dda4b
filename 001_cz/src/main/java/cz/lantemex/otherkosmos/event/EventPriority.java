/*
 * Listener priorities; their declaration order gives the ordinals EventInvoker sorts by.
 */
package cz.lantemex.otherkosmos.event;

public enum EventPriority
{
	LOW,
	NORMAL,
	HIGH;
}

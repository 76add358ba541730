/*
 * Empty serializable class whose instances serve as wait/notify monitors.
 */
package org.alrenix.smart.web;

import java.io.Serializable;

public class SyncAdapter implements Serializable
{
    public SyncAdapter() { }
}

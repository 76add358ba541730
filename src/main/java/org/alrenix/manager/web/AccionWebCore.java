/*
 * An empty class in the manager web package, with no state or behavior.
 */
package org.alrenix.manager.web;

public class AccionWebCore {



}

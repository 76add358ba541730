package org.alrenix.manager.web;

/**
 * Empty class with no state or behaviour of its own.
 */
public class AccionWebSmart {


	
}

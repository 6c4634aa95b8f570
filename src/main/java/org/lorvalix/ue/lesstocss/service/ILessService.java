/*
 * Service contract that produces CSS from the LESS source at a given path.
 */
package org.lorvalix.ue.lesstocss.service;

public interface ILessService {
	public void createCss(String lessPath); 
}

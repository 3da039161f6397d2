package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.seagatemedia.ui.c.ActionBarMode;

import java.util.List;

/**
 * This interface defines methods which must be implemented by all
 * {@link Fragment}s which can be navigated.
 * It is designed for parent Activities which want to
 * control which parts of their action bar are available for interaction
 * and get required values for these controls.
 * 
 */
public interface NavigableFragment {

	/**
	 * Gets the current node.
	 * 
	 * @return the current node path
	 */
	String getCurrentNode();

	/**
	 * Gets node path stack, i.e. list of paths leading to the current node.
	 * 
	 * @return the list of paths
	 */
	List<String> getNodeStack();

	/**
	 * Checks if paths of currently presented data for this {@link Fragment}
	 * should be decoded.
	 * 
	 * @return true, if paths should be decoded; false, otherwise.
	 */
	boolean shouldDecodePaths();

	/**
	 * Gets the current url of currently selected data.
	 * 
	 * @return the current url
	 */
	String getCurrentUrl();

	/**
	 * Gets what does this {@link Fragment} need from action bar.
	 * @return the action bar mode needed by fragment.
	 */
	ActionBarMode getNeededActionBarMode();

	/**
	 * Navigates this fragment to the given url.
	 */
	void navigateToUrl(String url);
}

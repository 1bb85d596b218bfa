/*
 * Declares four accessors that implementers supply: a float rating, a name, a description and an
 * image URL.
 */
package com.fenravan.dine.models;

public interface IReview {
	float getRating();
	String getName();
	String getDesc();
	String getImageUrl();
}

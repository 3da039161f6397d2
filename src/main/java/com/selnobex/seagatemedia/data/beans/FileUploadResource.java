/*
 * Concrete subclass adding nothing; it carries only the inherited transfer state.
 */
package com.selnobex.seagatemedia.data.beans;

public class FileUploadResource extends AbstractResource {
}

package com.telsarix.enginesdk.up;

/**
 * Result of an engine update, handed to UpdateCallback.
 */
public class UpdateResult {
}

package com.zenrelin.lebang.model;

/**
 * EventBus event posted when one of the user's own posts has been deleted; the list reloads.
 */
public class DeleteNew {
}

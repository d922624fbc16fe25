package com.teltario.musicmp3.players.exceptions;

/**
 * Declared by DatabaseDao's methods for a play-history database that cannot be read or written.
 */
public class DatabaseException extends Exception {
}

package com.raltetix.rs.dialog;

/** Owner of a legacy screen's progress dialogs; the screens only hold a reference (none is made yet). */
public class TaskManager {
}

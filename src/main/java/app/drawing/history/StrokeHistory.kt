/*
 * Holds drawn shapes in two stages under one lock: addPending queues a shape, and commitPending
 * moves all queued shapes, in order, to the committed list.
 */
package app.drawing.history

import app.drawing.shape.DrawShape

object StrokeHistory {
    private val lock = Any()
    private var committedItems = mutableListOf<DrawShape>()
    private var pendingItems = mutableListOf<DrawShape>()

    fun getCommitted(): List<DrawShape>{
        // Returns a copy, so callers can read it while other threads keep adding.
        synchronized(lock) { return committedItems.toList() }
    }

    fun addPending(obj: DrawShape){
        synchronized(lock){
            pendingItems.add(obj) }
    }

    fun commitPending(){
        synchronized(lock){
            if(pendingItems.isNotEmpty()){
                committedItems.addAll(pendingItems)
                pendingItems.clear()
            }}}

    fun clearAll(){
        synchronized(lock){
            committedItems.clear()
            pendingItems.clear()
        }}}

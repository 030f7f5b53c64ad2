package com.aldania.dto;

import java.util.Queue;

public class UserList {
    private final Queue<String> userIds;

    public UserList(){
        userIds = null;
    }

    public UserList(Queue<String> userIds){
        this.userIds = userIds;
    }

    // Round-robin: the returned id is moved to the back of the queue
    public String getNextUserId() {
        // Example: with [a, b, c] this returns a and leaves [b, c, a].
        String nextId = this.userIds.poll();
        this.userIds.add(nextId);
        return nextId;
    }

    public boolean isEmpty(){
        // True for the no-argument constructor's null queue as well as for an empty queue.
        return this.userIds == null || this.userIds.isEmpty();
    }
}

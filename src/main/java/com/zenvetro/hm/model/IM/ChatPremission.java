package com.zenvetro.hm.model.IM;

/**
 * Reply of the chat permission checks. The code reads only the envelope status, so it has no
 * members.
 */
public class ChatPremission {
}

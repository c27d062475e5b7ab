// Stands in for the instant-messaging service whose conversations ConversationListActivity shows
// (a service that isn't here): keeps this install's conversations in memory, takes each message as
// the service would deliver it, and tells its listeners the total unread count whenever it changes.
package im;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatService {

    public static final class Conversation {
        private final String targetId;
        private final String name;
        private final List<String> messages = new ArrayList<>();
        private int unread;

        Conversation(String targetId, String name) {
            this.targetId = targetId;
            this.name = name;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getName() {
            return name;
        }

        public List<String> getMessages() {
            return new ArrayList<>(messages);
        }

        public String getLastMessage() {
            return messages.get(messages.size() - 1);
        }

        public int getUnread() {
            return unread;
        }
    }

    public interface UnreadListener {
        void onUnreadChanged(int count);
    }

    private static ChatService instance;

    private final Context app;
    /** newest conversation last */
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<UnreadListener> listeners = new ArrayList<>();

    private ChatService(Context app) {
        this.app = app;
    }

    /** The service of this install (one per running application). */
    public static synchronized ChatService get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new ChatService(app);
        }
        return instance;
    }

    /** A message from targetId arrives: its conversation moves to the top with one more unread. */
    public void receive(String targetId, String name, String text) {
        synchronized (this) {
            Conversation c = conversations.remove(targetId);
            if (c == null) {
                c = new Conversation(targetId, name);
            }
            c.messages.add(text);
            c.unread++;
            conversations.put(targetId, c);
        }
        notifyUnread();
    }

    /** The conversations, newest first. */
    public synchronized List<Conversation> getConversations() {
        List<Conversation> list = new ArrayList<>(conversations.values());
        Collections.reverse(list);
        return list;
    }

    /** Marks every message of the conversation read. */
    public void read(String targetId) {
        synchronized (this) {
            Conversation c = conversations.get(targetId);
            if (c == null || c.unread == 0) {
                return;
            }
            c.unread = 0;
        }
        notifyUnread();
    }

    public synchronized int getUnreadCount() {
        int count = 0;
        for (Conversation c : conversations.values()) {
            count += c.unread;
        }
        return count;
    }

    /** Adds a listener and tells it the current count at once. */
    public void addUnreadListener(UnreadListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        listener.onUnreadChanged(getUnreadCount());
    }

    public synchronized void removeUnreadListener(UnreadListener listener) {
        listeners.remove(listener);
    }

    private void notifyUnread() {
        List<UnreadListener> now;
        synchronized (this) {
            now = new ArrayList<>(listeners);
        }
        int count = getUnreadCount();
        for (UnreadListener l : now) {
            l.onUnreadChanged(count);
        }
    }
}

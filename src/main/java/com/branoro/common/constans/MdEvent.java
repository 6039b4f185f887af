package com.branoro.common.constans;

import com.branoro.model.ModuleInfo;

/**
 * Events the app posts on the EventBus.
 */
public class MdEvent {

    public enum State {
        Success, Fail
    }

    public static class StateEvent {
        private final State state;

        public StateEvent(State state) {
            this.state = state;
        }

        public State getState() {
            return state;
        }
    }

    public static class LoginEvent extends StateEvent {
        public LoginEvent(State state) {
            super(state);
        }
    }

    public static class LogoutEvent extends StateEvent {
        public LogoutEvent(State state) {
            super(state);
        }
    }

    /**
     * The user's service subscriptions were loaded from the server (or failed to).
     */
    public static class SerivceSubscribeLoadEvent extends StateEvent {
        public SerivceSubscribeLoadEvent(State state) {
            super(state);
        }
    }

    /**
     * A push message was stored.
     */
    public static class PushMessageChangeEvent {
    }

    public static class ModuleEvent {
        private final ModuleInfo module;

        public ModuleEvent(ModuleInfo module) {
            this.module = module;
        }

        public ModuleInfo getModule() {
            return module;
        }
    }

    /**
     * A module's files were installed and can be loaded.
     */
    public static class RefreshModuleChangeEvent extends ModuleEvent {
        public RefreshModuleChangeEvent(ModuleInfo module) {
            super(module);
        }
    }

    /**
     * Download progress of a module's package, in percent.
     */
    public static class RefreshModuleProgressEvent extends ModuleEvent {
        private final int progress;

        public RefreshModuleProgressEvent(ModuleInfo module, int progress) {
            super(module);
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }
    }

    public static class RefreshModuleFailEvent extends ModuleEvent {
        public RefreshModuleFailEvent(ModuleInfo module) {
            super(module);
        }
    }
}

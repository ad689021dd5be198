/*
 * Packs many unrelated deferred actions into one Runnable: a kind number picks the branch in run,
 * and target and argument are cast to whatever that branch expects. Branches cover item animation
 * bookkeeping, running a batch of move, change or add animations, forwarding results and track
 * events to listeners, releasing surfaces and resources, and closing a session. Objects of the
 * wrong types for a kind fail with ClassCastException only when run executes, not at construction.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class DispatchRunnable implements Runnable {
    /**
     * Cast per kind in run: for the animation batches it is the batch list, for listener
     * forwarding either the listener or the item.
     */
    public final Object target;
    /**
     * Selects the branch in run; 0 to 19 have their own cases and any other value takes the
     * session-closing default.
     */
    private final int kind;
    public final Object argument;

    /**
     * Takes target first; the two marker overloads below take argument first.
     */
    public DispatchRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Loop index shared by the three batch-animation branches.
        int position = 0;
        switch (kind) {
            // Applies the operation's final state to its view only while the holder still lists it
            // as pending, so an operation already removed is not applied again.
            case 0 -> {
                AnimationHolder holder = (AnimationHolder) this.target;
                List pending = holder.pendingOperations;
                Object operation = this.argument;
                if (pending.contains(operation)) {
                    EffectOperation effectOperation = (EffectOperation) operation;
                    int finalState = effectOperation.finalState;
                    View view = effectOperation.host.itemView;
                    // Throws NullPointerException here when itemView is null, before any state is
                    // applied.
                    view.getClass();
                    StringUtil.applyState(finalState, view, holder.owner);
                }
            }

            case 1 -> {
                Object operation = this.argument;
                ((AnimationHolder) this.target).onOperationComplete((EffectOperation) operation);
            }

            // Drops the operation from both the pending and the running list; an item absent from
            // a list leaves that list unchanged.
            case 2 -> {
                AnimationHolder holder = (AnimationHolder) this.target;
                List pending = holder.pendingOperations;
                Object operation = this.argument;
                pending.remove(operation);
                holder.runningOperations.remove(operation);
            }

            // Signals completion in finally, so a waiter is released even when the task throws,
            // and the exception still propagates.
            case 3 -> {
                Object task = this.target;
                Object signal = this.argument;
                try {
                    ((Runnable) task).run();
                } finally {
                    ((CompletionSignal) signal).signal();
                }
            }

            // Starts one 250 ms move animation per entry, then empties the batch and removes it
            // from pendingMoves. The size is read once, so the list must not change during the
            // loop.
            case 4 -> {
                Object moves = this.target;
                int size = ((List) moves).size();

                while (position < size) {
                    MoveInfo moveInfo = (MoveInfo) ((List) moves).get(position);
                    Object state = this.argument;
                    ViewHolder holder = moveInfo.holder;
                    int fromX = moveInfo.fromX;
                    int fromY = moveInfo.fromY;
                    int toX = moveInfo.toX;
                    int toY = moveInfo.toY;
                    View view = holder.itemView;
                    // Example: fromX 10 and toX 40 give deltaX 30, so translationX is animated to
                    // 0, while translationY is left alone when deltaY is 0; both deltas also go to
                    // the listener.
                    int deltaX = toX - fromX;
                    int deltaY = toY - fromY;
                    if (deltaX != 0) {
                        view.animate().translationX(0.0F);
                    }

                    if (deltaY != 0) {
                        view.animate().translationY(0.0F);
                    }

                    ViewPropertyAnimator animator = view.animate();
                    AnimatorState animatorState = (AnimatorState) state;
                    // Registered as running before start so its listener can later take it out of
                    // moveAnimations.
                    animatorState.moveAnimations.add(holder);
                    animator.setDuration(250L)
                            .setListener(new MoveAnimationListener(animatorState, holder, deltaX, view, deltaY, animator))
                            .start();
                    ++position;
                }

                ((ArrayList) moves).clear();
                ((AnimatorState) this.argument).pendingMoves.remove(moves);
            }

            // Runs a cross-fade for each change: the old view slides by the move offset while
            // fading out, and the new view returns to zero translation while fading in, both over
            // 250 ms. Either holder may be null, in which case only the other side animates;
            // afterwards the batch is emptied and removed from pendingChanges.
            case 5 -> {
                Object changes = this.target;
                int size = ((List) changes).size();

                while (position < size) {
                    ChangeInfo changeInfo = (ChangeInfo) ((List) changes).get(position);
                    Object state = this.argument;
                    ViewHolder oldHolder = changeInfo.oldHolder;
                    View oldView;
                    if (oldHolder == null) {
                        oldView = null;
                    } else {
                        oldView = oldHolder.itemView;
                    }

                    ViewHolder newHolder = changeInfo.newHolder;
                    View newView;
                    if (newHolder != null) {
                        newView = newHolder.itemView;
                    } else {
                        newView = null;
                    }

                    if (oldView != null) {
                        ViewPropertyAnimator animator = oldView.animate().setDuration(250L);
                        AnimatorState animatorState = (AnimatorState) state;
                        animatorState.changeAnimations.add(changeInfo.oldHolder);
                        // Example: fromY 0 and toY 100 slide the old view 100 pixels down as its
                        // alpha goes to 0.
                        animator.translationX((float) (changeInfo.toX - changeInfo.fromX));
                        animator.translationY((float) (changeInfo.toY - changeInfo.fromY));
                        animator.alpha(0.0F).setListener(new ChangeOldAnimationListener(animatorState, changeInfo, animator, oldView)).start();
                    }

                    if (newView != null) {
                        // Each holder is added to changeAnimations before its animation starts, so
                        // its listener can remove it.
                        ViewPropertyAnimator animator = newView.animate();
                        AnimatorState animatorState = (AnimatorState) state;
                        animatorState.changeAnimations.add(changeInfo.newHolder);
                        animator.translationX(0.0F).translationY(0.0F).setDuration(250L).alpha(1.0F)
                                .setListener(new ChangeNewAnimationListener(animatorState, changeInfo, animator, newView)).start();
                    }

                    ++position;
                }

                ((ArrayList) changes).clear();
                ((AnimatorState) this.argument).pendingChanges.remove(changes);
            }

            // Fades each added item to full alpha over 120 ms, shorter than moves and changes,
            // then empties the batch and removes it from pendingAdditions.
            case 6 -> {
                Object additions = this.target;
                int size = ((List) additions).size();

                while (position < size) {
                    ViewHolder holder = (ViewHolder) ((List) additions).get(position);
                    Object state = this.argument;
                    View view = holder.itemView;
                    ViewPropertyAnimator animator = view.animate();
                    AnimatorState animatorState = (AnimatorState) state;
                    animatorState.addAnimations.add(holder);
                    animator.alpha(1.0F).setDuration(120L).setListener(new AddAnimationListener(animatorState, holder, view, animator)).start();
                    ++position;
                }

                ((ArrayList) additions).clear();
                ((AnimatorState) this.argument).pendingAdditions.remove(additions);
            }

            // Hands the stored message to the handler held in argument; target and argument swap
            // roles compared with case 8.
            case 7 -> {
                Object message = this.target;
                ((MessageHandler) this.argument).handle((PendingMessage) message);
            }

            case 8 -> {
                Object value = this.argument;
                ((ResultConsumer) this.target).accept(value);
            }

            // Reports the track's position from Tracks.indexOf rather than the track itself; case
            // 11 does the same for removals.
            case 9 -> {
                Object track = this.argument;
                Object listener = this.target;
                int trackIndex = Tracks.indexOf((Track) track);
                ((TrackIndexListener) listener).onTrackAdded(trackIndex);
            }

            // Reports the capture sequence on the given session as aborted, with sequence id -1.
            case 10 ->
                    ((CaptureCallbackHolder) this.target)
                            .callback.onCaptureSequenceAborted((CameraCaptureSession) this.argument, -1);

            case 11 -> {
                Object track = this.argument;
                Object listener = this.target;
                int trackIndex = Tracks.indexOf((Track) track);
                ((TrackIndexListener) listener).onTrackRemoved(trackIndex);
            }

            // Cases 12 to 15 forward an event or a track to the listener held by the Splitter in
            // argument.
            case 12 -> ((TrackEventListener) ((Splitter) this.argument).listener)
                    .onEvent((Event) this.target);

            case 13 -> ((TrackEventListener) ((Splitter) this.argument).listener)
                    .onTrackAdded((Track) this.target);

            case 14 -> ((TrackEventListener) ((Splitter) this.argument).listener)
                    .onTrackChanged((Track) this.target);

            case 15 -> ((TrackEventListener) ((Splitter) this.argument).listener)
                    .onTrackRemoved((Track) this.target);

            // Releases the Surface before the SurfaceTexture it was built on.
            case 16 -> {
                ((Surface) this.target).release();
                ((SurfaceTexture) this.argument).release();
            }

            // Marks this thread as inside the task through the thread-local. The entry is removed
            // in finally, so the flag is cleared even when the task throws and nothing stays on
            // the thread afterwards.
            case 17 -> {
                Object guard = this.argument;
                Boolean active = true;
                ThreadFlag flag = (ThreadFlag) guard;
                ((ThreadLocal) flag.threadLocal).set(active);
                Object task = this.target;
                try {
                    ((Runnable) task).run();
                } finally {
                    ((ThreadLocal) flag.threadLocal).remove();
                }
            }

            // Releases the argument's resource first, then the target's.
            case 18 -> {
                ResourceReleaser.release((ReleasableResource) ((ResourceHolder) this.argument).resource);
                ResourceReleaser.release((ReleasableResource) ((ResourceHolder) this.target).resource);
            }

            case 19 -> ((UpdateDispatcher) this.target)
                    .dispatch((StateUpdate) this.argument);

            // Closes the session at most once: getAndSet(true) lets only the first caller clear
            // the queued requests, reset the tracker and close the resource. Stopping the executor
            // and thread and completing the handler with null happen on every run of this branch.
            default -> {
                SessionHost host = (SessionHost) this.argument;
                SessionState session = host.session;
                if (!session.closed.getAndSet(true)) {
                    PendingRequests pending = session.pending;
                    // Holding the lock keeps other users of the request queue from seeing a
                    // half-cleared state.
                    synchronized (pending.lock) {
                        pending.current = null;
                        pending.queue.clear();
                    }

                    session.tracker.reset();
                    OptionalResource resource = session.resource;
                    if (resource.isPresent()) {
                        ((ClosableResource) resource.get()).close();
                    }
                }

                // Only a host with a handler thread stops its executor and quits the thread. A
                // SerialExecutor's delegate is shut down under its lock, and the isShutdown check
                // skips a second shutdown.
                if (host.handlerThread != null) {
                    Executor executor = host.executor;
                    if (executor instanceof SerialExecutor) {
                        SerialExecutor serialExecutor = (SerialExecutor) executor;
                        Object lock;
                        lock = serialExecutor.lock;
                        synchronized (lock) {
                            if (!serialExecutor.delegate.isShutdown()) {
                                serialExecutor.delegate.shutdown();
                            }
                        }
                    }

                    host.handlerThread.quit();
                }

                ((CompletionHandler) this.target).complete(null);
            }
        }
    }

    // The array parameter only selects this overload.
    public DispatchRunnable(Object argument, Object target, int kind, byte[] marker) {
        // Fills the same fields as the main constructor, with argument and target given in the
        // opposite order.
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    // The array parameter only selects this overload.
    public DispatchRunnable(Object argument, Object target, int kind, char[] marker) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }
}

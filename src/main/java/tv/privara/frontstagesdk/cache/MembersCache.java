package tv.privara.frontstagesdk.cache;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import tv.privara.frontstagesdk.model.Authorizer;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.network.NetworkManager;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.DetachableRequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver2;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.watching.content.refactoring.AbstractVideoContent;

/**
 * Singleton cache of members. It is its own request receiver, and a finished "getMemberList"
 * request replaces the whole list. Add, edit and delete update the list only after the server
 * confirms them.
 */
public final class MembersCache implements RequestResultReceiver {

	/**
	 * 3600000 ms is one hour. A cached member older than this is dropped on the next
	 * getCachedMember call.
	 */
	public static final long CACHED_MEMBER_MAX_LIFETIME = 3600000L;

	/**
	 * The callback for MembersCache Operation client. For example, the {@link MembersCache} methods,
	 * which have callback parameter.
	 */
	public interface OperationCallback {

		/**
		 * Called when the operation is succeeded.
		 *
		 * @param token
		 */
		public void onSuccess(int token);

		/**
		 * Called when the operation is interrupted with some error.
		 *
		 * @param ex
		 * @param token
		 */
		public void onError(ExceptionWithErrorCode ex, int token);
	}

	private static final MembersCache INSTANCE = new MembersCache();

	/**
	 * Wrapper for the cached {@link Member} which remembers the moment it was created,
	 * so that its lifetime can be checked.
	 */
	private static final class CachedMemberHolder {

		/**
		 * The time is taken when the holder is built, so the lifetime counts from setCachedMember
		 * and not from when the member was loaded.
		 */
		public final long epoch = System.currentTimeMillis();
		public final Member member;

		public CachedMemberHolder(Member member) {
			this.member = member;
		}

		public long getLifetime() {
			long time = System.currentTimeMillis();

			return time - epoch;
		}
	}

	/**
	 * The callback is held only weakly. If the caller keeps no other reference, it may be
	 * collected and then hears neither success nor error, so callers must keep it reachable.
	 */
	private static class OperationResultReceiver extends GdxRequestResultReceiver2 {

		public final WeakReference<OperationCallback> callbackRef;
		public final int token;

		public OperationResultReceiver(OperationCallback callback, int token) {
			callbackRef = new WeakReference<MembersCache.OperationCallback>(callback);
			this.token = token;
		}

		@Override
		public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1,
				int arg2) {
			OperationCallback callback = callbackRef.get();
			if (callback != null) {
				callback.onError(error, token);
			}
		}

		@Override
		public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
			OperationCallback callback = callbackRef.get();
			if (callback != null) {
				callback.onSuccess(token);
			}
		}
	}


	public static MembersCache getInstance() {
		return INSTANCE;
	}


	/**
	 * -1 means no member is authorized, and getAuthorizedOrMainMemberId then falls back to the
	 * main member.
	 */
	private final AtomicLong authorizedMemeberId = new AtomicLong(-1);

	private DetachableRequestResultReceiver resultReceiver = new DetachableRequestResultReceiver(this);

	private CachedMemberHolder cachedMemberHolder;
	private CopyOnWriteArrayList<Member> members = new CopyOnWriteArrayList<Member>();


	private MembersCache() {
	}

	public void addMember(String name,
						  String pin,
						  double maxPurchaseSum,
						  int parentsRating,
						  OperationCallback callback,
						  int token) {
		// The cached member is dropped before the request goes out, so authorizeCachedMember
		// returns false until a member is cached again.
		resetCachedMember();

		RequestManager.addMember(
				name,
				pin,
				maxPurchaseSum,
				parentsRating,
				new OperationResultReceiver(callback, token) {
					@Override
					public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
						Member member = (Member)result;

						// The member is added before super is called, so the list already holds it
						// when the result is passed on.
						members.add(member);

						super.onRequestFinished(request, requestId, result, arg1, arg2);
					}
				},
				this);
	}

	/**
	 * Checks whether all members are allowed by the specified authorizer.
	 *
	 * @param authorizer
	 * @return true if there are members and all of them are allowed to perform authorizer's action
	 */
	public boolean authorize(Authorizer authorizer) {
		// An empty list gives false, not the vacuous true, so "no members" never counts as "all
		// allowed".
		if (authorizer == null || members.isEmpty()) {
			return false;
		}

		for (Member member: members) {
			if (Authorizer.MemberAccess.ALLOWED == authorizer.checkMemberAccess(member, false, false)) {
				continue;
			}

			return false;
		}

		return true;
	}

	/**
	 * Tries to authorize cached member for the specified asset.
	 *
	 * @param authorizer
	 * @return the member is allowed to perfrom authorizer's action
	 */
	public boolean authorizeCachedMember(Authorizer authorizer) {
		if (authorizer == null) {
			return false;
		}

		Member member = getCachedMember();

		return
				member != null &&
				Authorizer.MemberAccess.ALLOWED == authorizer.checkMemberAccess(member, true, true);
	}

	/**
	 * Checks if cached member is allowed to watch content.
	 * Same as {@link #authorizeCachedMember(Authorizer)}.
	 *
	 * @param asset
	 * @return true if content is allowed to cached member, otherwise false
	 */
	public boolean checkCachedMemberAllowedFor(AbstractVideoContent asset) {
		return authorizeCachedMember(asset);
	}

	public void deleteMember(final long memberId, OperationCallback callback, int token) {
		resetCachedMember();

		RequestManager.deleteMember(memberId, new OperationResultReceiver(callback, token) {
			@Override
			public void onRequestFinished(BaseRequest<?> request,
					String requestId, Object result, long arg1, int arg2) {
				Member member = findMemberById(memberId);

				if (member != null) {
					members.remove(member);

					// The authorized id is cleared when its member is deleted, so
					// getAuthorizedOrMainMemberId falls back to the main member instead of a
					// removed id.
					if (authorizedMemeberId.get() == memberId) {
						authorizedMemeberId.set(-1);
					}
				}

				super.onRequestFinished(request, requestId, result, arg1, arg2);
			}
		}, this);
	}

	public void editMember(final long memberId,
						   final String name,
						   final String pin,
						   double maxPurchaseSum,
						   int parentsRating,
						   OperationCallback callback,
						   int token) {
		resetCachedMember();

		RequestManager.editMember(
				memberId,
				name,
				pin,
				maxPurchaseSum,
				parentsRating,
				new OperationResultReceiver(callback, token) {
					@Override
					public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
						Member member = findMemberById(memberId);

						if (member != null) {
							// The existing object is updated in place, so references held
							// elsewhere see the new values. An id that is not in the list leaves
							// it unchanged, but the result is still passed on.
							member.update(name, pin, maxPurchaseSum, parentsRating);
						}

						super.onRequestFinished(request, requestId, result, arg1, arg2);
					}
				},
				this);
	}

	/**
	 * @param id
	 * @return the {@link Member} if exists or null
	 */
	public Member findMemberById(long id) {
		for (Member member: members) {
			if (member.id == id) {
				return member;
			}
		}

		return null;
	}

	/**
	 * @param pin
	 * @return the {@link Member} if exists or null
	 */
	public Member findMemberByPin(String pin) {
		for (Member member: members) {
			if (TextUtils.equals(member.pin, pin)) {
				return member;
			}
		}

		return null;
	}

	/**
	 * @return the authorized (protected views) member id or main member id
	 */
	public long getAuthorizedOrMainMemberId() {
		long authorizedId = authorizedMemeberId.get();

		return authorizedId == -1 ? getMainMemberId() : authorizedId;
	}

	/**
	 * @return the cached member or null if not set yet or expired
	 */
	public Member getCachedMember() {
		Member result = null;

		// The field is read once so that the expiry check and the returned member come from the
		// same holder, even if another thread replaces the field.
		CachedMemberHolder holder = cachedMemberHolder;

		// The comparison is strict: at exactly 3600000 ms the member is still returned. The field
		// is cleared so the expiry is logged only once.
		if (holder != null && CACHED_MEMBER_MAX_LIFETIME < holder.getLifetime()) {
			cachedMemberHolder = null;

			Log.trace(Logger.DATACACHE, "Cached member expired:", holder.member);

			holder = null;
		}

		if (holder != null) {
			result = holder.member;
		}

		return result;
	}

	public Member getMainMember() {
		for (Member member: members) {
			if (member.isMain()) {
				return member;
			}
		}

		return null;
	}

	public long getMainMemberId() {
		Member mainMember = getMainMember();

		long mainMemberId = mainMember != null ? mainMember.id : -1;

		return mainMemberId;
	}

	/**
	 * This is the live list, not a copy. setMembers replaces the field, so a list obtained earlier
	 * does not show later replacements.
	 */
	public List<Member> getMembers() {
		return members;
	}

	/**
	 * @see #authorize(Authorizer)
	 * @param asset
	 * @return true if has members disallowed for specified content or false if all members are allowed.
	 */
	public boolean haveMembersDisallowedTo(AbstractVideoContent asset) {
		return !authorize(asset);
	}

	@Override
	public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
		Log.trace(Logger.DATACACHE, request);

		// Only network errors are repeated, after the network delay. The retry goes to the current
		// receiver, which reset() swaps out. Other errors are only logged.
		if (error.isNetworkError()) {
			RequestManager.repeatRequest(
					request,
					requestId,
					NetworkManager.getRrDelayMillis(),
					resultReceiver,
					arg1,
					arg2,
					this);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
		Log.trace(Logger.DATACACHE, request);

		// Only the member-list request replaces the list. Add, edit and delete results arrive
		// through their own receivers.
		if (TextUtils.equals(request.getName(), "getMemberList")) {
			setMembers((List<Member>)result);
		}
	}

	public void reset() {
		// The new receiver is installed before the old one is destroyed, so requests made after
		// this point never get the destroyed receiver.
		DetachableRequestResultReceiver resultReceiver = this.resultReceiver;

		this.resultReceiver = new DetachableRequestResultReceiver(this);
		resultReceiver.destroy();

		authorizedMemeberId.set(-1);
		cachedMemberHolder = null;
		members.clear();
	}

	public void resetCachedMember() {
		cachedMemberHolder = null;
	}

	public void setAuthorizedMemberId(long memberId) {
		authorizedMemeberId.set(memberId);
	}

	public void setCachedMember(long id) {
		Member member = findMemberById(id);

		// An unknown id is logged and leaves any previously cached member in place.
		Log.wIf(Logger.DATACACHE, member == null, "Invalid member id:", Long.valueOf(id));

		if (member != null) {
			cachedMemberHolder = new CachedMemberHolder(member);
		}
	}

	public void setMembers(List<Member> members) {
		// The given list is copied, so later changes by the caller do not reach the cache. An
		// authorized id that is not in the new list is reset to -1.
		this.members = new CopyOnWriteArrayList<Member>(members);

		if (authorizedMemeberId.get() != -1 &&
				findMemberById(authorizedMemeberId.get()) == null) {
			authorizedMemeberId.set(-1);
		}
	}

	public void updateMembers() {
		// This variant drops the cached member; the callback variant below does not.
		resetCachedMember();

		RequestManager.getMemberList(resultReceiver, this);
	}

	public void updateMembers(OperationCallback callback, int token) {
		RequestManager.getMemberList(new OperationResultReceiver(callback, token) {
			@Override
			public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1,
					int arg2) {
				// Network errors are repeated with no limit. Other errors are passed to the base
				// handler, which calls the callback's onError.
				if (error.isNetworkError()) { // repeat member list update ad infinitum
					RequestManager.repeatRequest(request,
							requestId,
							NetworkManager.getRrDelayMillis(),
							this,
							arg1,
							arg2,
							MembersCache.this);
				} else {
					super.onGdxRequestError(request, requestId, error, arg1, arg2);
				}
			}

			@Override
			public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
				// The list is replaced before the callback's onSuccess runs, so the callback sees
				// the new members.
				MembersCache.this.onRequestFinished(request, requestId, result, arg1, arg2);

				super.onGdxRequestFinished(request, requestId, result, arg1, arg2);
			}
		}, this);
	}
}

package mivono.android.navigationsystem.userprofile;

/**
 * Profile events: changes of the profile and the ends of its requests.
 */
public interface UserProfileListener
{
	void onProfileChanged();

	void onLogInFinished(LogInMethod logInMethod, RequestResult requestResult);

	void onLogOutFinished(RequestResult requestResult);

	void onSignUpFinished(LogInMethod logInMethod, RequestResult requestResult);

	void onChangePasswordFinished(RequestResult requestResult);

	void onRestorePasswordFinished(RequestResult requestResult);

	void onDeleteAccountFinished(RequestResult requestResult);

	void onProfileUpdateFinished(RequestResult requestResult);
}

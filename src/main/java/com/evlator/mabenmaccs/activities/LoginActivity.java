/*
 * Login screen that turns a typed numeric user ID and password into a call to the login endpoint,
 * then opens the add-customer form in place. The login button checks connectivity and simple input
 * rules before verifyUser parses the ID and enqueues the request. On a status code of 1, the
 * callback saves the first detail entry's branch and employee code to the "MACSS" preferences. It
 * then swaps AddCustomerFragment1 into R.id.container, with the Login as its argument. mDialog is
 * shown for each request and dismissed on every path of the callback, and permission results are
 * passed on to the hosted fragments.
 */
package com.evlator.mabenmaccs.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evlator.mabenmaccs.R;
import com.evlator.mabenmaccs.RetrofitClasses.ApiInterfaces;
import com.evlator.mabenmaccs.RetrofitClasses.RetrofitInstance;
import com.evlator.mabenmaccs.entities.Login;
import com.evlator.mabenmaccs.entities.LoginDtlList;
import com.evlator.mabenmaccs.fragments.AddCustomerFragment1;
import com.evlator.mabenmaccs.utilities.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    private final static String TAG = "LoginActivity";

    /**
     * Progress dialog for the request in flight; verifyUser dismisses any earlier one before
     * showing a new one, so repeated taps do not stack dialogs.
     */
    private ProgressDialog mDialog;
    EditText edtxt_Username, edtxt_Password;
    String userName, passWord;
    Button btn_LogIn, btn_Clear;

    Context context;

    int branchid;
    /**
     * Preferences file name, the same one SplashScreen reads, so both screens share one store.
     */
    private String MY_PREFS_NAME = "MACSS";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Application context, used for toasts and hiding the keyboard; the Retrofit callbacks use
        // LoginActivity.this instead.
        context = getApplicationContext();
        edtxt_Username = findViewById(R.id.txtUserName);
        edtxt_Password = findViewById(R.id.txtPassword);
        btn_LogIn = findViewById(R.id.btnLogin);
        btn_Clear = findViewById(R.id.btnClear);


        // Each field hides the soft keyboard when it loses focus; the password field gets the same
        // listener below.
        edtxt_Username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    Utility.hideKeyboard(v, context);

            }
        });


        edtxt_Password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    Utility.hideKeyboard(v, context);

            }
        });

        // Clears both fields only; it does not touch preferences or any request in flight.
        btn_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtxt_Username.setText("");
                edtxt_Password.setText("");
            }
        });
        // Checks run in order: connectivity, empty username, empty password, then length. For
        // example, "1234" gets the invalid toast with no request sent, while "12345" reaches
        // verifyUser.
        btn_LogIn.setOnClickListener(v -> {

            if (Utility.HaveInternetConnection(getApplicationContext())) {
                userName = edtxt_Username.getText().toString();
                passWord = edtxt_Password.getText().toString();

                if (userName.isEmpty() && userName.equals(""))
                    Toast.makeText(context, "Please enter username ", Toast.LENGTH_SHORT).show();
                else if (passWord.isEmpty() && passWord.equals(""))
                    Toast.makeText(context, "Please enter  password ", Toast.LENGTH_SHORT).show();
                else if (userName.length() >= 5) {

                    verifyUser(userName, passWord);
                }
                else {
                    Toast.makeText(context, "Invalid username or password", Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(context, "Check Your Internet Connection", Toast.LENGTH_LONG).show();
        });

    }

    // The form asks through this activity (codes 1 and 123), so its answers are handed on to it.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first; then every fragment currently in the support manager receives the same
        // code and arrays, including ones that did not make the request, so each fragment has to
        // check requestCode itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //func definition Verify User through ID and password
    public void verifyUser(String username, String password) {

        // The user ID is sent as a number
        int userId;
        // Non-digit text such as "ab123", or digits beyond the int range such as "99999999999",
        // stop here with the invalid toast before any dialog or request; a leading minus, as in
        // "-1234", parses and is sent.
        try {
            userId = Integer.parseInt(username);
        } catch (NumberFormatException e) {
            Toast.makeText(context, "Invalid username or password", Toast.LENGTH_SHORT).show();
            return;
        }

        if (mDialog != null) {
            mDialog.dismiss();
        }
        // ProgressDialog.show needs an activity context to attach its window, hence this rather
        // than the application context.
        mDialog = ProgressDialog.show(this, "", "Please Wait...");

        // A new service proxy is made from RetrofitInstance.getClient() on each call. enqueue
        // returns at once, and Retrofit on Android delivers the callback on the main thread, so
        // the views and toasts below can be touched directly.
        ApiInterfaces apiInterface = RetrofitInstance.getClient().create(ApiInterfaces.class);
        apiInterface.login(userId, password).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {

                // isSuccessful covers HTTP codes 200 to 299; any other code, such as 401 or 500,
                // ends in the "Verification failed" toast.
                if (response.isSuccessful()) {

                    Login login=response.body();
                    // The try turns any runtime failure while reading the body into the "Login
                    // failed" toast, for example a missing body, an empty loginDtlList (get(0)
                    // throws) or an EMPCODE that is not a number.
                    try {
                        if ( login.getStatus().getCode() == 1) {

                            // Only the first detail entry is stored; apply saves asynchronously,
                            // and nothing is saved if either put line throws, since apply is then
                            // never reached.
                            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                            editor.putInt("BranchID", login.getLoginDtlList().get(0).getBRANCHID());
                            // EMPCODE arrives as a string and is parsed, so "1042" is stored as
                            // 1042, while "E1042" throws and falls to the catch.
                            editor.putInt("UserID",Integer.parseInt(login.getLoginDtlList().get(0).getEMPCODE()));

                            editor.apply();

                            //Bundle for fragment
                            Bundle mBundle=new Bundle();
                            // The whole Login goes to the fragment under the key "login", through
                            // its Parcelable implementation.
                            mBundle.putParcelable("login",login);


                            AddCustomerFragment1 addCustomerFragment=new AddCustomerFragment1();
                            addCustomerFragment.setArguments(mBundle);

                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.container,addCustomerFragment);
                            // commitAllowingStateLoss lets the swap run even if the response
                            // arrives after the activity has saved its state, at the cost that the
                            // change can be lost on restore.
                            ft.commitAllowingStateLoss();

                            mDialog.dismiss();
                        } else {
                            Toast.makeText(LoginActivity.this, "User Verification failed ", Toast.LENGTH_SHORT).show();

                            // On any status code other than 1, both fields are cleared so the user
                            // types them again.
                            edtxt_Username.setText("");
                            edtxt_Password.setText("");
                            mDialog.dismiss();
                        }
                    } catch (Exception e) {
                        Toast.makeText(LoginActivity.this, "Login failed ", Toast.LENGTH_SHORT).show();
                        mDialog.dismiss();

                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Verification failed", Toast.LENGTH_SHORT).show();
                    mDialog.dismiss();

                }

            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // Called for transport errors such as no connection or a timeout, and for a
                // response that cannot be converted; the dialog is still dismissed.
                Toast.makeText(LoginActivity.this, "User verification failed", Toast.LENGTH_SHORT).show();
                mDialog.dismiss();


            }
        });

    }

}

/*
 * Runs an Android screen for entering a new customer. It collects identity, contact, income and
 * loan fields, an optional PAN number with a photo of the PAN card, and an optional Aadhaar
 * number, then posts them as a CustomerDetails object through Retrofit. Each field is checked as
 * it is typed or when it loses focus, and again on submit before addCustomer builds the request.
 * The PAN image comes from the camera or the gallery through onActivityResult and is kept as a
 * Base64 JPEG string until submit. Branch and user IDs come from the "login" argument when it is
 * present, and from SharedPreferences when it is not.
 */
package com.evlator.mabenmaccs.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evlator.mabenmaccs.R;
import com.evlator.mabenmaccs.RetrofitClasses.ApiInterfaces;
import com.evlator.mabenmaccs.RetrofitClasses.RetrofitInstance;
import com.evlator.mabenmaccs.entities.CustomerDetails;
import com.evlator.mabenmaccs.entities.Login;
import com.evlator.mabenmaccs.entities.LoginDtlList;
import com.evlator.mabenmaccs.entities.StatusBody;
import com.evlator.mabenmaccs.entities.VerhoeffAlgorithm;
import com.evlator.mabenmaccs.utilities.Utility;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCustomerFragment1 extends Fragment
{
    Context context;
    AddCustomerFragment1 fr;
    EditText edtxt_CustomerName, edtxt_Address, edtxt_Pincode, edtxt_PhoneNo, edtxt_OtherPhoneno, edtxt_PanNo, edtxt_NetIncome, edtxt_LoanAmount, edtxt_AadharNumber;
    EditText txtbranch;
    TextView txt_DOB, txtfud, txt_Age;
    Button btn_Upload, btn_Submit, btn_Clear;
    RadioGroup rdgrp_Gender;
    RadioButton rdbtn_Male, rdbtn_Female;
    ImageButton imgbtndobchooser, imgbtnfud;
    String userChoosenTask;
    SimpleDateFormat formatter;
    Calendar calendar;
    /**
     * Holds the last age computed by ageCalculator, including ages under 18, which are shown as an
     * empty age field.
     */
    Integer ageInt;
    String otherPhoneNo, panNo, dob, customerName, honorific, phoneNo, address, type_loan, branch, dateofb, cstmrFullName ,aadharNo;;
    /**
     * Both amounts start as "0.0" and are overwritten with the trimmed field text on every submit,
     * so their starting values are never parsed.
     */
    String netIncome = "0.0";
    String loanAmount = "0.0";
    int age = 0;
    /**
     * Gender code sent to the server: 1 for Male, 2 for Female. It stays 1 until the gender radio
     * group reports a change.
     */
    int gendervalue = 1;
    /**
     * Read from SharedPreferences only when no login object arrived in the arguments. Both default
     * to 0 when the keys are missing.
     */
    int userID = 0, branchID;
    int pincode = 0;
    String addCstmrResponse;
    /**
     * Base64 JPEG of the PAN image. It is null before any picker result, and set to "" at the
     * start of each result, including a cancelled one.
     */
    private String encodedimageString = null;
    private String filePath = null;
    /**
     * Extension taken from the picked image's path and sent alongside the PAN image.
     */
    private String file_extn = null;
    Spinner spnr_honorific;
    private DatePickerDialog datePickerDialog;
    LinearLayout linear_main, linear_child;
    Spinner loan_type;
    private ProgressDialog mDialog;
    private Login loginObject;
    /**
     * Name of the SharedPreferences file that holds BranchID and UserID.
     */
    private String MY_PREFS_NAME = "MACSS";
    /**
     * Uptime in milliseconds of the last accepted Upload tap, used to drop repeat taps.
     */
    private long mLastClickTime = 0;
    String gender;
    /**
     * Today's date as MM/dd/yyyy, fixed when the view is created. clearAll resets both date labels
     * back to it.
     */
    private String currentDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login object is passed under the key "login". When it is absent, onCreateView falls
        // back to SharedPreferences.
        Bundle bundle = getArguments();

        if (bundle != null) {
            loginObject = bundle.getParcelable("login");

            loginObject.getLoginDtlList().get(0).getEMPNAME();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =	inflater.inflate(R.layout.activity_addcustomer1, container, false);
        context = getActivity();
        fr = this;
        // Only without a login object are the stored BranchID and UserID read. addCustomer sends
        // them in place of the login's values.
        if(loginObject == null) {
            SharedPreferences sharedpreferences = context.getSharedPreferences(MY_PREFS_NAME, context.MODE_PRIVATE);
            branchID = sharedpreferences.getInt("BranchID", 0);
            userID = sharedpreferences.getInt("UserID", 0);
        }

        edtxt_CustomerName = view.findViewById(R.id.txtCustomerName);
        spnr_honorific = view.findViewById(R.id.spinner_honorific);
        loan_type = view.findViewById(R.id.spinner_loan);




        edtxt_Address = view.findViewById(R.id.txtAddress);
        edtxt_Pincode = view.findViewById(R.id.txtPincode);
        txt_DOB = view.findViewById(R.id.txtDOB);
        txtfud = view.findViewById(R.id.txtfud);
        edtxt_PhoneNo = view.findViewById(R.id.txtMobileNo);
        edtxt_OtherPhoneno = view.findViewById(R.id.txtOtherMobNo);
        edtxt_PanNo = view.findViewById(R.id.txtPanNo);
        edtxt_NetIncome = view.findViewById(R.id.txtNetincome);
        edtxt_LoanAmount = view.findViewById(R.id.txtLoanRequirement);
        txtbranch = view.findViewById(R.id.txtbranch);

        edtxt_AadharNumber = view.findViewById(R.id.txtAadharNo);
        txt_Age = view.findViewById(R.id.txtAge);
        btn_Upload = view.findViewById(R.id.btnPanUpload);
        btn_Submit = view.findViewById(R.id.btnSubmit);
        btn_Clear = view.findViewById(R.id.btnClear);
        rdgrp_Gender = view.findViewById(R.id.rdgroupGender);
        rdbtn_Male  = view.findViewById(R.id.rdbtnMale);
        rdbtn_Female = view.findViewById(R.id.rdbtnFemale);
        imgbtndobchooser = view.findViewById(R.id.imgbtnCalender);
        imgbtnfud = view.findViewById(R.id.imgbtnfud);
        linear_main = view.findViewById(R.id.linear_main);
        linear_child = view.findViewById(R.id.linear_child);



        // Checked each time the view is created. The result comes back to
        // onRequestPermissionsResult with request code 1.
        isStoragePermissionGranted();
        edtxt_Pincode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to both a hardware Enter key and the keyboard's Done action. The event is
                // null for IME actions, hence the null check.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                    edtxt_Pincode.clearFocus();
                    imgbtndobchooser.setFocusable(true);
                    imgbtndobchooser.setFocusableInTouchMode(true);
                    imgbtndobchooser.requestFocus();
                    imgbtnfud.setFocusable(true);
                    imgbtnfud.setFocusableInTouchMode(true);
                    // Both buttons request focus in turn, so focus ends on the follow-up date
                    // button, not on the date-of-birth button.
                    imgbtnfud.requestFocus();

                }
                // Returning false leaves the keyboard's own handling of the action in place.
                return false;
            }
        });
        edtxt_PanNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                    edtxt_PanNo.clearFocus();
                    btn_Upload.setFocusable(true);
                    btn_Upload.setFocusableInTouchMode(true);
                    btn_Upload.requestFocus();
                }
                return false;
            }
        });
        edtxt_LoanAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    edtxt_LoanAmount.clearFocus();
                    btn_Submit.setFocusable(true);
                    btn_Submit.setFocusableInTouchMode(true);
                    btn_Submit.requestFocus();
                }
                return false;
            }
        });

        // Tapping the background on either layout hides the soft keyboard.
        linear_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyboard(view, context);
            }
        });

        linear_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyboard(view, context);
            }
        });

        rdgrp_Gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only Female and Male change gendervalue. Any other checked id, including -1 when
                // the group is cleared, leaves the previous value.
                switch(checkedId){
                    case R.id.rdbtnFemale:
                        gender =  "Female";
                        gendervalue = 2;
                        break;
                    case R.id.rdbtnMale:
                        gender =  "Male";
                        gendervalue = 1;
                        // Choosing Male also resets the honorific spinner to its first entry.
                        spnr_honorific.setSelection(0);

                        break;
                }
            }
        });


        spnr_honorific.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Position 0 unchecks Male, and positions 1 and 2 uncheck Female.
                if(spnr_honorific.getSelectedItemPosition()==0)
                    rdbtn_Male.setChecked(false);

                if(spnr_honorific.getSelectedItemPosition()==1)
                    rdbtn_Female.setChecked(false);

                if(spnr_honorific.getSelectedItemPosition()==2)
                    rdbtn_Female.setChecked(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        loan_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Validating Pancard and aadharcard number
        edtxt_PanNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                String stringPANNo = editable.toString();
                // The PAN check runs once the text reaches exactly 10 characters. A mismatch
                // clears the field, which brings the length back to 0.
                if (stringPANNo.length() == 10) {
                    validatePANCardNo(stringPANNo);
                }
            }
        });
        edtxt_Pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                String stringPINCODE = editable.toString();
                // The pincode is checked as soon as it reaches 6 characters, and again on focus
                // loss below, so shorter entries are caught there.
                if (stringPINCODE.length() == 6) {
                    validatePINCODE(stringPINCODE);
                }
            }
        });
        edtxt_Pincode.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When focus is lost, a non-empty pincode is validated. An invalid one is cleared
                // through validatePINCODE.
                if (!b) {
                    String stringPINCODE = edtxt_Pincode.getText().toString();
                    if (!stringPINCODE.equals("")) {
                        validatePINCODE(stringPINCODE);
                    }
                }
            }
        });
        edtxt_AadharNumber.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                // The Aadhaar number is validated only when the field loses focus, and only when
                // it is non-empty.
                if (!b) {
                    String stringAadharNo = edtxt_AadharNumber.getText().toString();
                    if (!stringAadharNo.equals("")) {
                        validateAadharCardNo(stringAadharNo);
                    }
                }
            }
        });

        // Validating Pancard and aadharcard number ends

        edtxt_PhoneNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String mystring = editable.toString();
                // This only catches a leading zero typed as the first character. Text of two or
                // more characters that starts with 0, such as a paste, passes this watcher.
                if (mystring.length() == 1) {
                    if (mystring.equals("0")) {
                        Toast.makeText(context, "First Letter should not be zero", Toast.LENGTH_LONG).show();
                        edtxt_PhoneNo.setText("");
                    }
                }
            }
        });

        edtxt_NetIncome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String mystring = editable.toString();
                // Same leading-zero rule as the phone field, here applied to net income and,
                // below, to the loan amount.
                if (mystring.length() == 1) {
                    if (mystring.equals("0")) {
                        Toast.makeText(context, "First Letter should not be zero", Toast.LENGTH_LONG).show();
                        edtxt_NetIncome.setText("");
                    }
                }
            }
        });

        edtxt_LoanAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String mystring = editable.toString();
                if (mystring.length() == 1) {
                    if (mystring.equals("0")) {
                        Toast.makeText(context, "First Letter should not be zero", Toast.LENGTH_LONG).show();
                        edtxt_LoanAmount.setText("");
                    }
                }
            }
        });

        Date date = new Date();
        // This formatter uses the default locale. ageCalculator parses the date-of-birth text with
        // it, so its pattern must stay MM/dd/yyyy to match what the pickers write.
        formatter = new SimpleDateFormat("MM/dd/yyyy");
        currentDate = formatter.format(date);
        txt_DOB.setText(currentDate);
        txtfud.setText(currentDate);
        // One calendar is shared by both pickers. Picking a date in one moves the date the other
        // picker opens on, until clearAll resets it to now.
        calendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener dobDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                // Writes the picked date into the shared calendar, shows it as MM/dd/yyyy,
                // recomputes the age and stores the same text in dob.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                txt_DOB.setText(sdf.format(calendar.getTime()));

                // The age is computed from the text just written, so the label and the age always
                // agree.
                ageCalculator(txt_DOB.getText().toString());
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                dob = formatter.format( calendar.getTime() );
                edtxt_PhoneNo.requestFocus();
            }
        };
        // The follow-up picker only updates its label. No field other than txtfud and the shared
        // calendar changes.
        final DatePickerDialog.OnDateSetListener fdate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                txtfud.setText(sdf.format(calendar.getTime()));
            }
        };

        imgbtnfud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The button is disabled while its dialog is open so a second tap cannot open
                // another picker. The cancel and dismiss listeners re-enable it.
                imgbtnfud.setClickable(false);
                imgbtnfud.setEnabled(false);
                imgbtnfud.setFocusableInTouchMode(false);

                datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getActivity()), fdate, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // The follow-up date cannot be earlier than the current moment.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

                // A cancel is followed by a dismiss, so both listeners run on back-press.
                // Restoring the same three flags twice is harmless.
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {

                        imgbtnfud.setClickable(true);
                        imgbtnfud.setEnabled(true);
                        imgbtnfud.setFocusableInTouchMode(true);
                    }
                });
                datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        imgbtnfud.setClickable(true);
                        imgbtnfud.setEnabled(true);
                        imgbtnfud.setFocusableInTouchMode(true);
                    }
                });
                datePickerDialog.show();

            }
        });

        imgbtndobchooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                edtxt_Pincode.clearFocus();
                edtxt_PanNo.clearFocus();

                imgbtndobchooser.setClickable(false);
                imgbtndobchooser.setEnabled(false);
                imgbtndobchooser.setFocusableInTouchMode(false);

                datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getActivity()), dobDate, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // The date of birth cannot be later than the current moment.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {

                        imgbtndobchooser.setClickable(true);
                        imgbtndobchooser.setEnabled(true);
                        imgbtndobchooser.setFocusableInTouchMode(true);
                    }
                });
                datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        imgbtndobchooser.setClickable(true);
                        imgbtndobchooser.setEnabled(true);
                        imgbtndobchooser.setFocusableInTouchMode(true);
                    }
                });
                datePickerDialog.show();

            }
        });



        btn_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAll();
            }
        });

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edtxt_Pincode.clearFocus();
                edtxt_PanNo.clearFocus();
                // Submit snapshots every field into the member strings first. The checks below and
                // addCustomer read these snapshots.
                customerName = edtxt_CustomerName.getText().toString().trim();
                honorific = spnr_honorific.getSelectedItem().toString().trim();
                type_loan = loan_type.getSelectedItem().toString().trim();
                branch = txtbranch.getText().toString().trim();
                address = edtxt_Address.getText().toString().trim();
                // An empty pincode becomes 0, which isNotEmptyFields treats as missing.
                if ("".equals(edtxt_Pincode.getText().toString().trim()))
                {
                    pincode=0;
                }
                else
                {
                    pincode = Integer.parseInt(edtxt_Pincode.getText().toString().trim());
                }

                phoneNo = edtxt_PhoneNo.getText().toString().trim();
                otherPhoneNo = edtxt_OtherPhoneno.getText().toString().trim();
                panNo = edtxt_PanNo.getText().toString().trim();
                aadharNo = edtxt_AadharNumber.getText().toString().trim();

                netIncome = edtxt_NetIncome.getText().toString().trim();
                loanAmount = edtxt_LoanAmount.getText().toString().trim();
                dateofb = txtfud.getText().toString().trim();
                dateofb = txt_DOB.getText().toString().trim();
                // The age label is empty when no date was picked or the age was under 18, so age
                // is sent as 0 in those cases.
                if ("".equals(txt_Age.getText().toString().trim()))
                {
                    age=0;
                }
                else
                {
                    age = Integer.parseInt(txt_Age.getText().toString().trim());
                }

                cstmrFullName = honorific + customerName;
                // The checks run in order and stop at the first failure, each with its own toast:
                // internet connection, mandatory fields, phone length, pincode length, then the
                // PAN and image pairing.
                if(Utility.HaveInternetConnection(getActivity()))
                {

                    if(isNotEmptyFields())
                    {
                        // At least 10 characters are needed. A shorter number is cleared from the
                        // field.
                        if(phoneNo.trim().length()>=10 )
                        {
                            // The length is taken from the parsed integer, so a 6-digit pincode
                            // such as 560001 gives "560001" and passes. Leading zeros would be
                            // dropped, but validatePINCODE already rejects a leading 0.
                            if(Integer.toString(pincode).length()>=6) {

                                // The request goes ahead only when the PAN number and the image
                                // are both given or both absent. An empty PAN then passes
                                // validatePANCardNumber, which returns true for empty input.
                                if((!TextUtils.isEmpty(encodedimageString) && !panNo.isEmpty()) || (TextUtils.isEmpty(encodedimageString) && panNo.isEmpty()))
                                {
                                    if (validatePANCardNumber(panNo))
                                    {

                                        addCustomer();
                                        // The date buttons are re-enabled right after the request
                                        // is queued, before any response arrives.
                                        imgbtndobchooser.setClickable(true);
                                        imgbtndobchooser.setEnabled(true);
                                        imgbtndobchooser.setFocusableInTouchMode(true);

                                        imgbtnfud.setClickable(true);
                                        imgbtnfud.setEnabled(true);
                                        imgbtnfud.setFocusableInTouchMode(true);

                                    }

                                }
                                else {
                                        // A PAN number without an image: an invalid number is
                                        // cleared along with the image string, and a valid one
                                        // only gets the toast shown inside validatePANCardNumber.
                                        // Neither case sends anything.
                                        if (!panNo.isEmpty()) {
                                            if(!validatePANCardNumber(panNo)){
                                                panNo = "";
                                                encodedimageString = "";
                                            }
                                        } else {

                                            // An image without a PAN number: the dialog explains
                                            // the rule, and the stored image and PAN snapshot are
                                            // cleared at once, without waiting for OK.
                                            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Pan Number should be submitted  with Pan Image");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Toast.makeText(getContext(),"Pan image cleared",Toast.LENGTH_LONG).show();
                                                }
                                            });
                                            builder.create();
                                            builder.show();
                                            panNo="";
                                            encodedimageString = "";
                                        }
                                    }

                            }
                            else
                            {
                                Toast.makeText(getContext(), "Specify Valid PINCODE", Toast.LENGTH_LONG).show();
                                edtxt_Pincode.setText("");
                            }
                        }
                        else
                        {
                            Toast.makeText(getContext(), "Specify Valid Mobile No.", Toast.LENGTH_LONG).show();
                            edtxt_PhoneNo.setText("");
                        }
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Please fill all mandatory fields", Toast.LENGTH_LONG).show();
                    }

                }
                else
                {
                    Toast.makeText(getContext(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }




            }});

        btn_Upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted one are ignored. For example, a second
                // tap 600 ms after the first returns here.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                edtxt_Pincode.clearFocus();
                edtxt_PanNo.clearFocus();
                selectImage();
            }
        });
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result, including a cancel, so a cancelled picker also drops a
        // previously uploaded image.
        file_extn = "";
        filePath = "";
        encodedimageString = "";

        if (resultCode == Activity.RESULT_OK) {
            // Request code 3 is the camera intent. The small bitmap returned under the "data"
            // extra is saved into MediaStore, so it can be resolved to a file path like a gallery
            // pick.
            if (requestCode == 3)
            {

                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // insertImage returns a content URI string. getPath turns it into a file path so
                // the extension can be read.
                String insertedImageUri =MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),thumbnail, "Title", null);
                Uri imageuri = Uri.parse(insertedImageUri);
                filePath = getPath(imageuri);

                System.out.println("File Path gallery image:"+filePath);
                // The extension is the text after the last dot, so "/pics/IMG_1.jpg" gives "jpg".
                // A path with no dot yields the whole path, which then fails the extension check.
                file_extn = filePath.substring(filePath.lastIndexOf(".") + 1);
                try {
                    // The comparison is case-sensitive, so "JPG" or "PNG" are rejected with the
                    // "Please choose an Image" toast.
                    if (file_extn.equals("img") || file_extn.equals("jpg") || file_extn.equals("jpeg") || file_extn.equals("png")) {

                        encodedimageString = BitMapToString(MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageuri));
                        if(!encodedimageString.equals(""))
                        {
                            Toast.makeText(getContext(), "PAN Uploaded", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        //NOT IN REQUIRED FORMAT
                        Toast.makeText(getContext(), "Please choose an Image" , Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 4)
            {
                // Request code 4 is the gallery picker. The picked content URI goes through the
                // same path, extension and encode steps as the camera image.
                Uri selectedImage = data.getData();
                filePath = getPath(selectedImage);
                System.out.println("File Path gallery image:"+filePath);
                file_extn = filePath.substring(filePath.lastIndexOf(".") + 1);

                try {
                    if (file_extn.equals("img") || file_extn.equals("jpg") || file_extn.equals("jpeg") || file_extn.equals("png")) {

                        encodedimageString = BitMapToString(MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage));

                        if(!encodedimageString.equals(""))
                        {
                            Toast.makeText(getContext(), "PAN Uploaded", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        //NOT IN REQUIRED FORMAT
                        Toast.makeText(getContext(), "Please choose an Image" , Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // After any successful result, focus moves to the Aadhaar field, which comes next in
            // the form.
            edtxt_AadharNumber.requestFocus();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the storage and camera request from isStoragePermissionGranted, which is only
        // logged. Code 123 resumes the choice saved in userChoosenTask once permission is granted.
        switch (requestCode) {
            case 1:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("MACSS", "Permission: " + permissions[0] + "was " + grantResults[0]);
                }
                break;
            case 123:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // These strings must match the ones selectImage stores. The gallery item is
                    // saved as "Choose from Library", not under its menu label.
                    if (userChoosenTask.equals("Take Photo"))
                    {
                        cameraIntent();
                    }
                    else if (userChoosenTask.equals("Choose from Library"))
                    {
                        galleryIntent();
                    }
                }
                break;
        }
    }

    /**
     * Resolves a content Uri to its MediaStore DATA path. With no cursor, no row or no DATA path,
     * it falls back to the Uri's own path.
     */
    public String getPath(Uri uri)
    {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return uri.getPath();
        boolean hasRow = cursor.moveToFirst();

        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String mediaPath = hasRow && idx >= 0 ? cursor.getString(idx) : null;
        cursor.close();
        return mediaPath != null ? mediaPath : uri.getPath();
    }

    public  String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        // JPEG quality 70 keeps the upload smaller. Base64.DEFAULT inserts line breaks into the
        // output, and the server receives it in that form.
        bitmap.compress(Bitmap.CompressFormat.JPEG,70, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Age is the difference in calendar years, less one while this year's birthday is still to
     * come. Under 18, the age text is cleared, so submit later sends age
     * 0. An unparsable date is ignored and leaves the age text as it was.
     */
    private void ageCalculator(String date1)
    {
        try {
            // Parses with the MM/dd/yyyy formatter field. Text in any other shape throws
            // ParseException, which is ignored below.
            Date d1 = formatter.parse(date1);
            Calendar dob = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            dob.setTime(d1);
            int curYear = today.get(Calendar.YEAR);
            int dobYear = dob.get(Calendar.YEAR);
            int years = curYear - dobYear;
            // The year is dropped by one when today's month is earlier, or the month is the same
            // and the day is earlier. For example, 30 calendar years with the birthday on the 20th
            // and today the 19th of that month gives 29.
            if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
                years--;
            }
            ageInt= years;
            if(ageInt>=18) {
                txt_Age.setText(ageInt.toString());
            }
            else
            {
                txt_Age.setText("");
                Toast.makeText(getContext(), "Age can't be less than 18", Toast.LENGTH_SHORT).show();
            }
        } catch (ParseException e) {

        }
    }

    /**
     * Name, address, a non-zero pincode, a phone number and the branch are required.
     */
    public boolean isNotEmptyFields()
    {
        return !(customerName.trim().equals("")  || address.trim().equals("") ||
                pincode==0 || phoneNo.trim().equals("") || edtxt_Pincode.getText().toString().equals("") || txtbranch.getText().toString().trim().equals(""));
    }


    private void validatePANCardNo(String panCardNo)
    {
        // Five uppercase letters, four digits, one uppercase letter, such as "ABCDE1234F".
        // Lowercase input does not match.
        Pattern p = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
        Matcher m = p.matcher(panCardNo);
        boolean b = m.matches();
        if(b == false)
        {
            Toast.makeText(getContext(),"Enter Valid PAN Card No", Toast.LENGTH_LONG).show();
            edtxt_PanNo.setText("");
        }

    }

    private boolean validatePANCardNumber(String panNo)
    {
        boolean pattern_matches = true;
        // An empty PAN counts as valid, so submit can go ahead without a PAN or image.
        if(!(panNo.isEmpty()))
        {
            Pattern p = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
            Matcher m = p.matcher(panNo);
            boolean b = m.matches();
            if(b == false)
            {
                pattern_matches = false;
                Toast.makeText(getContext(),"Enter Valid PAN Card No", Toast.LENGTH_LONG).show();
                edtxt_PanNo.setText("");
            }
            else
            {
                // A matching number also shows this reminder toast, including on the submit path
                // that goes on to addCustomer.
                Toast.makeText(getContext(), "Pan Number should be submitted  with Pan Image", Toast.LENGTH_LONG).show();

            }
        }
        return pattern_matches;
    }


    public void validateAadharCardNo(String aadharCardNo)
    {
        boolean is_match = true;
        // The input must be exactly 12 digits and then also pass
        // VerhoeffAlgorithm.validateVerhoeff. Either failure clears the field.
        boolean ispattern_matches = Pattern.compile("\\d{12}").matcher(aadharCardNo).matches();
        if (ispattern_matches)
        {
            if(!VerhoeffAlgorithm.validateVerhoeff(aadharCardNo))
                is_match= false;
        }
        else
            is_match = false;
        if (!is_match)
        {
            Toast.makeText(getContext(), "Enter Valid Aadhar Card No", Toast.LENGTH_LONG).show();
            edtxt_AadharNumber.setText("");
        }
    }

    private void validatePINCODE(String stringPINCODE)
    {
        // Six digits with a non-zero first digit: "560001" passes, and "012345" or "56000A" are
        // cleared.
        Pattern p = Pattern.compile("[1-9][0-9]{5}");
        Matcher m = p.matcher(stringPINCODE);
        boolean b = m.matches();
        if(b == false)
        {
            Toast.makeText(getContext(),"Enter Valid PINCODE", Toast.LENGTH_LONG).show();
            edtxt_Pincode.setText("");
        }

    }

    private void selectImage()
    {
        final CharSequence[] items={ "Take Photo", "Choose from Gallery","Cancel"};
        android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                // The permission check runs before any item is handled, even Cancel.
                boolean result = Utility.checkPermission(context);
                if (items[item].equals("Take Photo"))
                {
                    userChoosenTask="Take Photo";
                    // When checkPermission returns false, no intent starts here.
                    // onRequestPermissionsResult with code 123 launches it later using
                    // userChoosenTask.
                    if(result)
                        cameraIntent();
                }
                else if (items[item].equals("Choose from Gallery"))
                {
                    userChoosenTask="Choose from Library";
                    if(result)
                        galleryIntent();
                }
                else if (items[item].equals("Cancel"))
                {
                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }
    private void cameraIntent()
    {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 3 sends the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 3);
    }

    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 4 sends the result to the gallery branch of onActivityResult.
        startActivityForResult(intent, 4);
    }
    /**
     * Resets the form to its starting state. encodedimageString and file_extn are not touched
     * here.
     */
    private void clearAll() {
        edtxt_CustomerName.setText("");
        edtxt_Address.setText("");
        edtxt_Pincode.setText("");
        edtxt_PhoneNo.setText("");
        edtxt_OtherPhoneno.setText("");
        edtxt_PanNo.setText("");
        edtxt_NetIncome.setText("");
        edtxt_LoanAmount.setText("");
        txt_Age.setText("");
        txt_DOB.setText(currentDate);
        txtfud.setText(currentDate);
        txtbranch.setText("");
        loan_type.setSelection(0);
        // The shared calendar goes back to now, so both pickers open on today again.
        calendar = Calendar.getInstance();
        edtxt_CustomerName.requestFocus();
        imgbtndobchooser.setClickable(true);
        imgbtndobchooser.setEnabled(true);
        imgbtndobchooser.setFocusableInTouchMode(true);
        imgbtnfud.setClickable(true);
        imgbtnfud.setEnabled(true);
        imgbtnfud.setFocusableInTouchMode(true);

        spnr_honorific.setSelection(0);
        // Checking Male fires the gender listener, which sets gendervalue to 1 and the honorific
        // spinner to its first entry.
        rdbtn_Male.setChecked(true);
        edtxt_AadharNumber.setText("");

    }

    public void isStoragePermissionGranted()
    {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // The request is made only when all three permissions are missing. If any one is
            // already granted, none are requested here.
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                Log.v("MACSS", "Permission is revoked");
                // Request code 1 is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            else {
                Log.v("MACSS", "Permission is granted");
            }
        }
        else {
            Log.v("MACSS", "Permission is granted");
        }
    }

    public void addCustomer() {

        // Any earlier progress dialog is dismissed first, so only one is shown at a time.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

        CustomerDetails custObj = new CustomerDetails();
        // IDs come from the first LoginDtlList entry when a login was passed, with EMPCODE parsed
        // as an integer user id. Otherwise the SharedPreferences values are used.
        if (loginObject != null) {
            custObj.setBranchid(loginObject.getLoginDtlList().get(0).getBRANCHID());
            custObj.setUserid(Integer.parseInt(loginObject.getLoginDtlList().get(0).getEMPCODE()));
        }
        else {
            custObj.setUserid(userID);
            custObj.setBranchid(branchID);
            Toast.makeText(context,"Please make sure that you have entered all the fields",Toast.LENGTH_SHORT).show();

        }
        custObj.setCustname(customerName);
        custObj.setAge(age);
        custObj.setGender(gendervalue);
        custObj.setMobile(edtxt_PhoneNo.getText().toString());
        // The PAN number, extension and image are sent together. When the PAN snapshot is empty,
        // all three go as "".
        if (!panNo.isEmpty())
        {
            custObj.setpAN(edtxt_PanNo.getText().toString());
            custObj.setPanExt(file_extn);
            custObj.setPanProof(encodedimageString);
        }
        else if(panNo.isEmpty())
        {
            custObj.setpAN("");
            custObj.setPanExt("");
            custObj.setPanProof("");

        }
       // Net income and loan amount must be plain integers; "25000.50" or an empty field throws
       // here, and then nothing is sent.
       try {
           custObj.setAddress(address);
           // netIncome is the trimmed snapshot from submit, while the loan amount is read from the
           // field again.
           custObj.setNetIncome(Integer.parseInt(netIncome));
           custObj.setPincode(pincode);
           custObj.setLoanVal(Integer.parseInt(edtxt_LoanAmount.getText().toString()));
           custObj.setOtherContact(edtxt_OtherPhoneno.getText().toString());
           // dateofb holds the date-of-birth label text in MM/dd/yyyy.
           custObj.setDob(dateofb);
           // Flag status is always 1 for a customer created from this screen.
           custObj.setFlagstatus(1);
           if (!aadharNo.isEmpty()) {
               custObj.setAadharno(edtxt_AadharNumber.getText().toString());
           } else if (aadharNo.isEmpty()) {
               custObj.setAadharno("");
           }
       }
       catch (NumberFormatException e)
        {
            e.printStackTrace();
            mDialog.dismiss();
            Toast.makeText(getContext(), "Please fill all mandatory fields", Toast.LENGTH_LONG).show();
            return;
        }


        ApiInterfaces serviceInterface = RetrofitInstance.getClient().create(ApiInterfaces.class);
        Call<StatusBody> call = serviceInterface.addCustomer(custObj);
        // The call runs asynchronously. The callbacks use getContext, so they do nothing once the
        // fragment is no longer attached.
        call.enqueue(new Callback<StatusBody>() {
            @Override
            public void onResponse(Call<StatusBody> call, Response<StatusBody> response) {
                Log.v("Add customer",""+response.code());
                // The response code is logged first, then the rest is skipped when the fragment is
                // no longer attached.
                if (!isAdded()) return;
                if (response.isSuccessful())
                {
                    StatusBody statusBody = response.body();

                    // A server status code of 1 means the customer was added, and the form is then
                    // cleared. Any other code shows the server's message.
                    if (statusBody.getStatus().getCode() == 1)
                    {
                        clearAll();
                        Toast.makeText(getContext(), "Successfully added", Toast.LENGTH_SHORT).show();
                        if (mDialog != null)
                        {
                            mDialog.dismiss();
                        }
                    } else if (statusBody.getStatus().getCode() != 1)
                    {
                        Toast.makeText(getContext(), "" + statusBody.getStatus().getMessage(), Toast.LENGTH_SHORT).show();
                        mDialog.dismiss();
                    }
                }
                else
                {
                    // A non-2xx HTTP reply only shows a generic toast. The form keeps its contents
                    // so it can be corrected and resubmitted.
                    mDialog.dismiss();
                    Toast.makeText(getContext(),"Make sure that you have updated all the necessary fields ",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<StatusBody> call, Throwable t)
            {
                if (!isAdded()) return;
                Toast.makeText(getContext(),"Something went wrong",Toast.LENGTH_SHORT).show();

                if (mDialog!= null) {
                    mDialog.dismiss();
                }
            }
        });
    }

}

/*
 * Edits one family-member record in a form and hands it back to the caller as an activity result.
 * onCreate reads a position ("index", -1 when absent) and a serialized FamilyMember2 ("data") from
 * the starting intent, binds the views, then copies any non-empty fields of that record into the
 * form. Membership, health and labour are picked from fixed string lists in a single-choice dialog
 * that writes the chosen text into its row. The four radio groups carry their values in each
 * button's tag, or in its label for the family-info group. The title icon and the confirm button
 * both run submitResult, which writes the form into the record and finishes with RESULT_OK; the
 * clear button swaps in a fresh record with defaults and redraws the form.
 */
package com.ralleto.qhd.workspace.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.view.ClearEditText;
import com.ralleto.qhd.view.MyRadioGroup;
import com.ralleto.qhd.workspace.bean.FamilyMember2;

public class FamilyMemberEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Position received in the "index" extra, -1 when absent; submitResult sends it back unchanged
     * in the result's "index" extra.
     */
    private int index;
    /**
     * Record being edited. It is null when the intent carried no "data" extra: populateForm then
     * leaves the form as laid out, and submitResult creates a new record. resetForm replaces it
     * with a fresh one.
     */
    private FamilyMember2 member;
    private ImageView titleLeftIcon;
    private ClearEditText nameInput, idcardInput, schoolInput, gradeInput, costInput, supportInput;
    private TextView confirmButton, clearButton, membershipText, healthText, labourText;
    private LinearLayout membershipLayout, healthLayout, labourLayout;
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioButton6, radioButton7, radioButton8, radioButton9;
    private MyRadioGroup cardTypeGroup, familyInfoGroup;
    private RadioGroup isWorkedGroup;
    private RadioGroup isCgbGroup;

    /**
     * Choices for the membership dialog; onClick preselects the entry equal to the row's current
     * text, or entry 0 when none matches.
     */
    private String[] membershipOptions =
            {"无", "户主", "配偶", "子女", "之儿媳", "之女婿", "之孙子", "之外孙子", "之外孙女", "之父", "之母", "之岳父", "之岳母", "之公公", "之婆婆", "之祖父", "之祖母", "之外祖父", "之外祖母"
                    , "之兄弟姐妹", "之曾孙子", "之曾孙女", "之侄儿", "之侄女", "之兄弟媳妇", "之叔伯", "其他"};
    /**
     * Health choices, preselected the same way as membershipOptions.
     */
    private String[] healthOptions = {"健康", "长期慢性病", "患有大病", "残疾"};
    /**
     * Labour choices, preselected the same way as membershipOptions.
     */
    private String[] labourOptions = {"普通劳动能力", "技能劳动力", "丧失劳动力", "无劳动力", "弱劳动力或半劳动力"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_edit);
        index = getIntent().getIntExtra("index", -1);
        // The cast needs the "data" extra to be a FamilyMember2 or absent; absence leaves member
        // null.
        member = (FamilyMember2) getIntent().getSerializableExtra("data");
        // Views must be bound before populateForm, which writes into them.
        initViews();
        populateForm();
    }


    private void initViews() {
        // The action bar is hidden because the layout supplies its own title row with
        // iv_title_left and tv_title_center.
        getSupportActionBar().hide();
        titleLeftIcon = findViewById(R.id.iv_title_left);
        TextView titleText = findViewById(R.id.tv_title_center);
        titleText.setText("添加/编辑家庭成员");

        membershipLayout = findViewById(R.id.llMemberShip);
        healthLayout = findViewById(R.id.llMemberHealth);
        labourLayout = findViewById(R.id.llMemberLabour);

        nameInput = findViewById(R.id.cetMemberName);
        idcardInput = findViewById(R.id.cetMemberIdcard);
        schoolInput = findViewById(R.id.cetChildSchool);
        gradeInput = findViewById(R.id.cetChildGrade);
        costInput = findViewById(R.id.cetChildCost);
        supportInput = findViewById(R.id.cetChildSupport);
        membershipText = findViewById(R.id.tvMemberShip);
        healthText = findViewById(R.id.tvMemberHealth);
        labourText = findViewById(R.id.tvMemberLabour);

        cardTypeGroup = findViewById(R.id.myrgCardType);
        isWorkedGroup = findViewById(R.id.rgIsWorked);
        isCgbGroup = findViewById(R.id.rgIsCgb);
        familyInfoGroup = findViewById(R.id.myrgFamilyInfo);
        clearButton = findViewById(R.id.tvClear);
        confirmButton = findViewById(R.id.tvConfirm);

        // Only these six views are routed to onClick; the radio groups and text inputs are read
        // directly in submitResult.
        titleLeftIcon.setOnClickListener(this);
        membershipLayout.setOnClickListener(this);
        healthLayout.setOnClickListener(this);
        labourLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Shows options with entry select checked. Tapping one writes that string into focus and
     * closes the dialog; cancelling leaves focus unchanged. Nothing reaches member until
     * submitResult reads focus.
     */
    private void showChoiceDialog(final TextView focus, final String[] options, int select) {
        AlertDialog alertDialog =
                new AlertDialog.Builder(this).setTitle("请选择")
                        .setSingleChoiceItems(options, select, (dialog, which) -> {
                            focus.setText(options[which]);
                            dialog.dismiss();
                        })
                        .setCancelable(true)
                        .create();
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any dialog opens or the screen finishes, using the root
        // layout's window token; the null check skips this when no input service is returned.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(findViewById(R.id.ll_activity_family_member_edit).getWindowToken(), 0);
        }
        // Stays 0 when the current text matches no option, so an empty row opens with its first
        // entry (无, 健康 or 普通劳动能力) checked.
        int select = 0;
        switch (v.getId()) {
            case R.id.llMemberShip:
                // Linear search for the row's current text. For example, text 配偶 stops at i = 2,
                // so the dialog opens with 配偶 checked.
                for (int i = 0; i < membershipOptions.length; i++) {
                    if (membershipOptions[i].equals(membershipText.getText())) {
                        select = i;
                        break;
                    }
                }
                showChoiceDialog(membershipText, membershipOptions, select);
                break;
            case R.id.llMemberHealth:
                for (int i = 0; i < healthOptions.length; i++) {
                    if (healthOptions[i].equals(healthText.getText())) {
                        select = i;
                        break;
                    }
                }
                showChoiceDialog(healthText, healthOptions, select);
                break;
            case R.id.llMemberLabour:
                for (int i = 0; i < labourOptions.length; i++) {
                    if (labourOptions[i].equals(labourText.getText())) {
                        select = i;
                        break;
                    }
                }
                showChoiceDialog(labourText, labourOptions, select);
                break;
            // The title icon submits like the confirm button, so leaving through it also returns
            // RESULT_OK with the form's values.
            case R.id.iv_title_left:
                submitResult();
                break;
            case R.id.tvClear:
                resetForm();
                break;
            case R.id.tvConfirm:
                submitResult();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces member with a new record holding defaults (card type "1", isWork "1", isCgb "0",
     * family info 较好) and redraws every field from it. index is kept, so a later submit returns
     * the fresh record for the same position.
     */
    private void resetForm() {
        member = new FamilyMember2();
        member.setCardType("1");
        member.setIsWork("1");
        member.setIsCgb("0");
        member.setFamilyInfo("较好");

        // Unlike populateForm, text fields are set without an emptiness check, so whatever the new
        // record's getters return replaces the current input.
        nameInput.setText(member.getName());

        if (!TextUtils.isEmpty(member.getCardType())) {
            // MyRadioGroup holds its buttons inside a single child layout
            ViewGroup viewGroup = (ViewGroup) cardTypeGroup.getChildAt(0);
            // Checks only the button whose tag equals the card type and unchecks the rest; with
            // the default "1", the button tagged "1" ends up checked.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) viewGroup.getChildAt(i);
                if (member.getCardType().equals(radioButton.getTag())) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }
        }


        idcardInput.setText(member.getIdcard());
        membershipText.setText(member.getShip());
        healthText.setText(member.getHealth());
        labourText.setText(member.getLabour());

        if (!TextUtils.isEmpty(member.getIsWork())) {
            // isWorkedGroup is a plain RadioGroup, so its buttons are its direct children rather
            // than sitting in a nested layout; the same tag match applies.
            for (int i = 0; i < isWorkedGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) isWorkedGroup.getChildAt(i);
                if (member.getIsWork().equals(radioButton.getTag())) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }
        }
        if (!TextUtils.isEmpty(member.getIsCgb())) {

            for (int i = 0; i < isCgbGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) isCgbGroup.getChildAt(i);
                if (member.getIsCgb().equals(radioButton.getTag())) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }
        }
        if (!TextUtils.isEmpty(member.getFamilyInfo())) {
            ViewGroup viewGroup = (ViewGroup) familyInfoGroup.getChildAt(0);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) viewGroup.getChildAt(i);
                // Family info is matched against the button's visible label, not its tag, so the
                // default 较好 checks a button only if its label is exactly 较好.
                if (member.getFamilyInfo().equals(radioButton.getText())) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }
        }

        schoolInput.setText(member.getSchool());
        gradeInput.setText(member.getGrade());
        costInput.setText(member.getCost());
        supportInput.setText(member.getSupport());
    }

    /**
     * Copies the form into member field by field, then returns it to the caller. A text field left
     * empty keeps the record's previous value instead of clearing it.
     */
    private void submitResult() {
        if (member == null) {
            member = new FamilyMember2();
        }
        if (!TextUtils.isEmpty(nameInput.getText())) {
            member.setName(nameInput.getText().toString());
        }

        // Looks up the checked card-type button by id and stores its tag; a button without a tag
        // leaves the card type as it was.
        View cardTypeBtn = findViewById(cardTypeGroup.getCheckedRadioButtonId());
        Object cardType = cardTypeBtn.getTag();
        if (cardType != null) {
            member.setCardType(cardType.toString());
        }

        if (!TextUtils.isEmpty(idcardInput.getText())) {
            member.setIdcard(idcardInput.getText().toString());
        }
        if (!TextUtils.isEmpty(membershipText.getText())) {
            member.setShip(membershipText.getText().toString());
        }
        if (!TextUtils.isEmpty(healthText.getText())) {
            member.setHealth(healthText.getText().toString());
        }
        if (!TextUtils.isEmpty(labourText.getText())) {
            member.setLabour(labourText.getText().toString());
        }

        // Is-work and isCgb are read the same way, from the checked button's tag.
        View isWorkedBtn = findViewById(isWorkedGroup.getCheckedRadioButtonId());
        Object isWorkedObj = isWorkedBtn.getTag();
        if (isWorkedObj != null) {
            member.setIsWork(isWorkedObj.toString());
        }

        View isCgbBtn = findViewById(isCgbGroup.getCheckedRadioButtonId());
        Object isCgbObj = isCgbBtn.getTag();
        if (isCgbObj != null) {
            member.setIsCgb(isCgbObj.toString());
        }

        // Family info is taken from the checked button's label, matching how populateForm and
        // resetForm select it.
        RadioButton familyInfoBtn = findViewById(familyInfoGroup.getCheckedRadioButtonId());
        Object familyInfoObj = familyInfoBtn.getText();
        if (familyInfoObj != null) {
            member.setFamilyInfo(familyInfoObj.toString());
        }

        if (!TextUtils.isEmpty(schoolInput.getText())) {
            member.setSchool(schoolInput.getText().toString());
        }
        if (!TextUtils.isEmpty(gradeInput.getText())) {
            member.setGrade(gradeInput.getText().toString());
        }
        if (!TextUtils.isEmpty(costInput.getText())) {
            member.setCost(costInput.getText().toString());
        }
        if (!TextUtils.isEmpty(supportInput.getText())) {
            member.setSupport(supportInput.getText().toString());
        }
        Logger.debug(TAG, "comfirmData:" + member.toString());

        // The result uses the same keys onCreate read: "index" with the unchanged position and
        // "data" with the updated record.
        Intent intent = new Intent();
        intent.putExtra("index", index);
        intent.putExtra("data", member);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Copies only non-empty fields of the incoming record, so empty ones keep the layout's initial
     * text and checked buttons; with no record it does nothing.
     */
    private void populateForm() {
        if (member == null) {
            return;
        }

        if (!TextUtils.isEmpty(member.getName())) {
            nameInput.setText(member.getName());
        }

        // Same tag match as in resetForm: the card-type button whose tag equals the stored value
        // is checked and all others are unchecked.
        if (!TextUtils.isEmpty(member.getCardType())) {
            ViewGroup viewGroup = (ViewGroup) cardTypeGroup.getChildAt(0);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) viewGroup.getChildAt(i);
                if (member.getCardType().equals(radioButton.getTag())) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }
        }

        if (!TextUtils.isEmpty(member.getIdcard())) {
            idcardInput.setText(member.getIdcard());
        }
        if (!TextUtils.isEmpty(member.getShip())) {
            membershipText.setText(member.getShip());
        }
        if (!TextUtils.isEmpty(member.getHealth())) {
            healthText.setText(member.getHealth());
        }
        if (!TextUtils.isEmpty(member.getLabour())) {
            labourText.setText(member.getLabour());
        }


        // Is-work and isCgb buttons are direct children of their groups, matched by tag.
        if (!TextUtils.isEmpty(member.getIsWork())) {
            for (int i = 0; i < isWorkedGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) isWorkedGroup.getChildAt(i);
                if (member.getIsWork().equals(radioButton.getTag())) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }
        }
        if (!TextUtils.isEmpty(member.getIsCgb())) {
            for (int i = 0; i < isCgbGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) isCgbGroup.getChildAt(i);
                if (member.getIsCgb().equals(radioButton.getTag())) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }
        }
        // Matched by button label, as in resetForm.
        if (!TextUtils.isEmpty(member.getFamilyInfo())) {
            ViewGroup viewGroup = (ViewGroup) familyInfoGroup.getChildAt(0);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) viewGroup.getChildAt(i);
                if (member.getFamilyInfo().equals(radioButton.getText())) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }
        }

        // School, grade, cost and support follow the same rule: only a non-empty stored value
        // overwrites the field.
        if (!TextUtils.isEmpty(member.getSchool())) {
            schoolInput.setText(member.getSchool());
        }
        if (!TextUtils.isEmpty(member.getGrade())) {
            gradeInput.setText(member.getGrade());
        }
        if (!TextUtils.isEmpty(member.getCost())) {
            costInput.setText(member.getCost());
        }
        if (!TextUtils.isEmpty(member.getSupport())) {
            supportInput.setText(member.getSupport());
        }
    }
}

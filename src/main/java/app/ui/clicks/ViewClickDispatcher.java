/*
 * Routes a click to one of twenty numbered behaviours plus a default, chosen by the integer kind
 * fixed at construction, each of which casts the stored target to the type that branch expects.
 * Most branches read form fields, validate them in a fixed order, and either report the first
 * failure through a toast, a field error or an activity method, or hand the accepted values to a
 * coroutine or a new screen. Other branches only navigate, dismiss a dialog, or toggle an end
 * icon's text field. No state is kept between clicks besides the two final fields, so every click
 * re-reads the current screen state.
 */
package app.ui.clicks;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import bids.BankDetailsCoroutine;
import app.bids.Bid;
import app.bids.SessionMenuDispatcher;
import bids.OtpLoginCoroutine;
import bids.PasswordLoginCoroutine;
import bids.RegisterCoroutine;
import app.bids.SingleDigitBulkSubmitBidsCoroutine;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.quatavio.ui.AddBidCoroutine;
import com.quatavio.ui.AddFundsActivity;
import com.quatavio.ui.BankDetailsActivity;
import com.quatavio.ui.ChartActivity;
import com.quatavio.ui.ChartsListActivity;
import com.quatavio.ui.FullSangamActivity;
import com.quatavio.ui.GroupJodiActivity;
import com.quatavio.ui.HalfSangamActivity;
import com.quatavio.ui.JodiActivity;
import com.quatavio.ui.LoginActivity;
import com.quatavio.ui.MainGaliDisawarActivity;
import com.quatavio.ui.MainStarlineActivity;
import com.quatavio.ui.MotorActivity;
import com.quatavio.ui.NotificationsActivity;
import com.quatavio.ui.PassbookActivity;
import com.quatavio.ui.SingleDigitActivity;
import com.quatavio.ui.SingleDigitBulkActivity;
import com.quatavio.ui.SinglePanaBulkActivity;
import com.quatavio.ui.ToolbarActivity;
import com.quatavio.ui.WinningActivity;

import text.InputText;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import launcher.CoroutineLauncher;

/**
 * Click listener shared by several screens; {@code kind} selects the handler
 * and {@code target} is the object the handler works on.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
   /**
    * Set once by the constructor; any value from 0 to 19 picks a case, and every other value,
    * negative included, falls through to the default branch.
    */
   public final int kind;
   /**
    * Must be an instance of the type the chosen kind casts to, otherwise onClick throws
    * ClassCastException at the first cast; for the default branch it must be a Context.
    */
   public final Object target;

   /**
    * The clicked view is used only by case 15, as the anchor for its popup menu; every other
    * branch ignores it.
    */
   @Override
   public final void onClick(View it) {
      // Each case returns on its own, so no branch falls through into the next one.
      switch (this.kind) {
         case 0: {
            // Clear the text field and refresh the icon.
            ClearTextEndIconDelegate delegate = (ClearTextEndIconDelegate)this.target;
            EditText editText = delegate.editText;
            // With no attached field nothing happens, and the icon state is not refreshed either.
            if (editText != null) {
               Editable text = editText.getText();
               if (text != null) {
                  text.clear();
               }
               // Runs even when the field had no Editable, so the icon still matches the field's
               // current content.
               delegate.refreshIconState();
            }
            return;
         }
         case 1:
            ((DropdownMenuEndIconDelegate)this.target).showHideDropdown();
            return;
         case 2: {
            // Toggle between hidden and visible text, keeping the cursor position.
            PasswordToggleEndIconDelegate delegate = (PasswordToggleEndIconDelegate)this.target;
            EditText editText = delegate.editText;
            if (editText != null) {
               // Read before the transformation changes; getSelectionEnd returns -1 when there is
               // no selection, which is why the restore below is guarded.
               int selectionEnd = editText.getSelectionEnd();
               boolean hidden = delegate.editText != null && delegate.editText.getTransformationMethod() instanceof PasswordTransformationMethod;
               // A field currently masked by a PasswordTransformationMethod is shown in plain
               // text, and any other field is masked, so each click flips the state.
               delegate.editText.setTransformationMethod(hidden ? null : PasswordTransformationMethod.getInstance());
               if (selectionEnd >= 0) {
                  delegate.editText.setSelection(selectionEnd);
               }
               delegate.refreshIconState();
            }
            return;
         }
         case 3: {
            BankDetailsActivity activity = (BankDetailsActivity)this.target;
            String userMobile = activity.getPrefManager().getMobile();
            // Without a stored mobile the click does nothing: no field errors are set and nothing
            // is saved.
            if (userMobile == null) {
               return;
            }

            Editable holderText = activity.getEtHolder().getText();
            String account_holder_name = holderText != null ? StringsKt.trim(holderText.toString()).toString() : "";
            Editable accountText = activity.getEtAccount().getText();
            String account_number = accountText != null ? StringsKt.trim(accountText.toString()).toString() : "";
            Editable ifscText = activity.getEtIfsc().getText();
            // Trimmed and upper-cased before checking, so an input of "abcd0123456 " becomes
            // "ABCD0123456", 11 characters, and passes the length check below.
            String ifsc_code = (ifscText != null ? StringsKt.trim(ifscText.toString()).toString() : "").toUpperCase(Locale.ROOT);
            Editable bankText = activity.getEtBank().getText();
            String bank_name = bankText != null ? StringsKt.trim(bankText.toString()).toString() : "";
            Editable branchText = activity.getEtBranch().getText();
            String branch_name = branchText != null ? StringsKt.trim(branchText.toString()).toString() : "";
            View focusView;
            // Holder, account number and IFSC are checked in that order, and only the first empty
            // one gets an error and focus; bank and branch names are not checked and may be sent
            // empty.
            if (account_holder_name.length() == 0) {
               activity.getEtHolder().setError("Account holder name is required");
               focusView = activity.getEtHolder();
            } else if (account_number.length() == 0) {
               activity.getEtAccount().setError("Account number is required");
               focusView = activity.getEtAccount();
            } else if (ifsc_code.length() == 0) {
               activity.getEtIfsc().setError("IFSC code is required");
               focusView = activity.getEtIfsc();
            } else {
               // Only the length is tested at this point; a 10- or 12-character code gets its own
               // error and focus and returns before any loading state is set.
               if (ifsc_code.length() != 11) {
                  activity.getEtIfsc().setError("IFSC code must be 11 characters");
                  activity.getEtIfsc().requestFocus();
                  return;
               }

               // Loading is shown and the save button disabled before the launch, so a second tap
               // cannot start a second save while the first is running.
               activity.setLoading(true);
               activity.getBtnSave().setEnabled(false);
               CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new BankDetailsCoroutine(userMobile, account_holder_name, account_number, ifsc_code, bank_name, branch_name, activity, null), 3);
               return;
            }

            focusView.requestFocus();
            return;
         }
         case 4: {
            ToolbarActivity activity = (ToolbarActivity)this.target;
            activity.startActivity(new Intent(activity, NotificationsActivity.class));
            return;
         }
         case 5: {
            // Cases 5 and 6 both act like the system back action through the activity's
            // OnBackPressedDispatcher.
            ComponentActivity activity = (ChartActivity)this.target;
            activity.getOnBackPressedDispatcher().onBackPressed();
            return;
         }
         case 6: {
            ComponentActivity activity = (ChartsListActivity)this.target;
            activity.getOnBackPressedDispatcher().onBackPressed();
            return;
         }
         case 7: {
            FullSangamActivity activity = (FullSangamActivity)this.target;
            String openPan = InputText.textOf(activity.getEtOpenPanna());
            String closePan = InputText.textOf(activity.getEtClosePanna());
            String pointsStr = InputText.textOf(activity.getEtPoints());
            // Acts as the success text and is replaced by the first failing check, so exactly one
            // toast is shown per click, whether the bid was added or not.
            String message = "Bid added!";
            if (openPan.length() == 0) {
               message = "Please enter open panna";
            } else if (openPan.length() != 3) {
               message = "Open panna must be 3 digits";
            } else if (closePan.length() == 0) {
               message = "Please enter close panna";
            } else if (closePan.length() != 3) {
               message = "Close panna must be 3 digits";
            } else if (pointsStr.length() == 0) {
               message = "Please enter points";
            } else {
               Integer pointVal = StringsKt.toIntOrNull(pointsStr);
               if (pointVal != null && pointVal.intValue() >= 1) {
                  // The session check comes after all input checks, so a closed session is only
                  // reported once the form is otherwise valid.
                  if (!activity.isSessionOpen()) {
                     message = "Open session is closed. Cannot place Full Sangam bid.";
                  } else {
                     int points = pointVal;
                     // The list is mutated directly, so the adapter is told the whole data set
                     // changed, the total is recomputed, and all three fields are cleared for the
                     // next entry.
                     activity.bidList.add(new FullSangamActivity.BidEntry(points, openPan, closePan));
                     activity.getBidsAdapter().notifyDataSetChanged();
                     activity.updateTotal();
                     activity.getEtOpenPanna().getText().clear();
                     activity.getEtClosePanna().getText().clear();
                     activity.getEtPoints().getText().clear();
                  }
               } else {
                  message = "Please enter valid points";
               }
            }

            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return;
         }
         case 8: {
            GroupJodiActivity activity = (GroupJodiActivity)this.target;
            Set selectedJodis = activity.selectedJodis;
            // Clearing before adding makes the selection equal the full jodi list exactly, with
            // nothing left over from an earlier selection.
            selectedJodis.clear();
            selectedJodis.addAll(activity.allJodis);
            activity.getJodiGridAdapter().notifyDataSetChanged();
            activity.updateSelectionUi();
            return;
         }
         case 9: {
            HalfSangamActivity activity = (HalfSangamActivity)this.target;
            String openDigit = InputText.textOf(activity.getEtOpenDigit());
            String closePanna = InputText.textOf(activity.getEtClosePanna());
            String openPoints = InputText.textOf(activity.getEtOpenPoints());
            String message = "Bid added!";
            if (openDigit.length() == 0) {
               message = "Please enter open digit";
            } else if (openDigit.length() == 1) {
               IntRange digitRange = new IntRange(0, 9);
               Integer digitVal = StringsKt.toIntOrNull(openDigit);
               if (digitVal != null && digitRange.contains(digitVal.intValue())) {
                  if (closePanna.length() == 0) {
                     message = "Please enter close panna";
                  } else if (closePanna.length() != 3) {
                     message = "Panna must be 3 digits";
                  } else if (openPoints.length() == 0) {
                     message = "Please enter points";
                  } else {
                     Integer ptsVal = StringsKt.toIntOrNull(openPoints);
                     if (ptsVal != null && ptsVal.intValue() >= 1) {
                        // Entries from this button are always recorded under the "Open" session,
                        // and that session must still be open.
                        if (!activity.isSessionOpen("Open")) {
                           message = "Open session is closed";
                        } else {
                           int points = ptsVal;
                           activity.getBidEntries().add(new HalfSangamActivity.BidEntry(points, "Open", openDigit, closePanna));
                           activity.getBidsAdapter().notifyDataSetChanged();
                           activity.updateTotal();
                           activity.getEtOpenDigit().getText().clear();
                           activity.getEtClosePanna().getText().clear();
                           activity.getEtOpenPoints().getText().clear();
                        }
                     } else {
                        message = "Please enter valid points";
                     }
                  }
               } else {
                  message = "Digit must be 0-9";
               }
            } else {
               message = "Digit must be 0-9";
            }

            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return;
         }
         case 10: {
            BottomSheetDialog dialog = (BottomSheetDialog)this.target;
            dialog.dismiss();
            return;
         }
         case 11: {
            JodiActivity activity = (JodiActivity)this.target;
            // The session is validated before the fields are read; on failure the method returns
            // without calling showError here.
            if (!activity.validateSession()) {
               return;
            }

            String jodiStr = InputText.textOf(activity.getEtJodi());
            String pointsStr = InputText.textOf(activity.getEtPoints());
            // Default covers the one path that reaches showError with a valid jodi, that is when
            // points are empty, non-numeric or not above zero.
            String error = "Please enter valid points";
            if (jodiStr.length() == 0) {
               error = "Please enter Jodi";
            } else {
               Integer jodiVal = StringsKt.toIntOrNull(jodiStr);
               // Accepts 0 to 99 after parsing, so "7" passes while "-1" and "100" are rejected.
               if (jodiVal == null || jodiVal.intValue() < 0 || jodiVal.intValue() > 99) {
                  error = "Please enter valid Jodi (00-99)";
               } else if (pointsStr.length() != 0 && StringsKt.toIntOrNull(pointsStr) != null && Integer.parseInt(pointsStr) > 0) {
                  int points = Integer.parseInt(pointsStr);
                  // Zero-pads to two places, so an input of "7" is sent as "07" and "42" stays
                  // "42".
                  String formattedJodi = String.format("%02d", Arrays.copyOf(new Object[]{jodiVal}, 1));
                  // Unlike the other launches in this listener, this one runs on the main
                  // dispatcher.
                  CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), null, new AddBidCoroutine(activity, points, formattedJodi, null), 3);
                  return;
               }
            }

            activity.showError(error);
            return;
         }
         case 12: {
            LoginActivity activity = (LoginActivity)this.target;
            // 0: OTP login, 1: password login, 2: registration
            switch (activity.getLoginMode().ordinal()) {
               case 0: {
                  String mobile = InputText.textOf(activity.getEtMobile());
                  // A rejected mobile number leads to no message from this branch and no loading
                  // state.
                  if (activity.validateMobile(mobile)) {
                     activity.setLoading(true);
                     CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new OtpLoginCoroutine(mobile, activity, null), 3);
                  }
                  return;
               }
               case 1: {
                  String mobile = InputText.textOf(activity.getEtMobile());
                  String password = InputText.textOf(activity.getEtPassword());
                  if (activity.validateMobile(mobile)) {
                     // Length checks only: passwords and PINs need at least 4 characters and names
                     // at least 2, and loading is switched on only once every check has passed.
                     if (password.length() < 4) {
                        activity.showMessage("Password must be at least 4 characters");
                     } else {
                        activity.setLoading(true);
                        CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new PasswordLoginCoroutine(mobile, password, activity, null), 3);
                     }
                  }
                  return;
               }
               case 2: {
                  String name = InputText.textOf(activity.getEtName());
                  String mobile = InputText.textOf(activity.getEtMobile());
                  String pin = InputText.textOf(activity.getEtPin());
                  if (activity.validateMobile(mobile)) {
                     if (name.length() < 2) {
                        activity.showMessage("Enter valid name");
                     } else if (pin.length() < 4) {
                        activity.showMessage("PIN must be at least 4 digits");
                     } else {
                        activity.setLoading(true);
                        CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new RegisterCoroutine(name, mobile, pin, activity, null), 3);
                     }
                  }
                  return;
               }
            }

            return;
         }
         case 13: {
            MainGaliDisawarActivity activity = (MainGaliDisawarActivity)this.target;
            Intent intent = new Intent(activity, WinningActivity.class);
            intent.putExtra("extra_initial_section", "GALI_DISAWAR_WIN");
            activity.startActivity(intent);
            return;
         }
         case 14: {
            MainStarlineActivity activity = (MainStarlineActivity)this.target;
            Intent intent = new Intent(activity, WinningActivity.class);
            intent.putExtra("extra_initial_section", "STARLINE_WIN");
            activity.startActivity(intent);
            return;
         }
         case 15: {
            MotorActivity activity = (MotorActivity)this.target;
            // While locked the click is ignored and no menu appears.
            if (activity.getIsLocked()) {
               return;
            }

            PopupMenu popup = new PopupMenu(activity, it);
            // Item ids 1 and 2 identify Open and Close to the SessionMenuDispatcher set below;
            // each item's enabled state mirrors the activity's own flags at the moment of the
            // click.
            MenuItem openItem = popup.getMenu().add(0, 1, 0, "Open");
            MenuItem closeItem = popup.getMenu().add(0, 2, 0, "Close");
            openItem.setEnabled(activity.getOpenEnabled());
            closeItem.setEnabled(activity.getCloseEnabled());
            popup.setOnMenuItemClickListener(new SessionMenuDispatcher(activity, 2));
            popup.show();
            return;
         }
         case 16: {
            PassbookActivity activity = (PassbookActivity)this.target;
            // Advances selectedDate with add(5, 1) and then reloads, so each click moves the
            // passbook one step and shows the matching transactions.
            activity.selectedDate.add(5, 1);
            activity.loadTransactions();
            return;
         }
         case 17: {
            SingleDigitActivity activity = (SingleDigitActivity)this.target;
            activity.finish();
            return;
         }
         case 18: {
            SingleDigitBulkActivity activity = (SingleDigitBulkActivity)this.target;
            String currentSession = activity.getSession();
            LocalTime now = LocalTime.now();
            LocalTime openTime = activity.parseTime(activity.getOpenTime());
            LocalTime closeTime = activity.parseTime(activity.getCloseTime());
            boolean proceed;
            // A session counts as closed from its cut-off time onward: with an open time of 11:00,
            // a click at exactly 11:00 is already refused; when parseTime returns null, that
            // session's time check is skipped.
            if (StringsKt.equals(currentSession, "Open", true) && openTime != null && (now.isAfter(openTime) || now.equals(openTime))) {
               activity.showMessage("Open session is closed! Closed at " + activity.getOpenTime());
               activity.setOpenOpen(false);
               activity.updateState();
               // After closing Open, the screen switches to the Close session only if that session
               // is still available, and this click still submits nothing.
               if (activity.getCloseOpen()) {
                  activity.setSession("Close");
                  activity.updateState();
               }
               proceed = false;
            } else if (StringsKt.equals(currentSession, "Close", true) && closeTime != null && (now.isAfter(closeTime) || now.equals(closeTime))) {
               activity.showMessage("Close session is closed! Closed at " + activity.getCloseTime());
               activity.setCloseOpen(false);
               activity.updateState();
               proceed = false;
            } else if (!activity.getOpenOpen() && !activity.getCloseOpen()) {
               activity.showMessage("Market is now fully closed!");
               activity.finish();
               proceed = false;
            } else {
               proceed = true;
            }

            if (proceed) {
               String message = "Please enter valid points";
               Set digits = activity.getSelectedDigits();
               if (digits.isEmpty()) {
                  message = "Please select at least one digit";
               } else {
                  String amtStr = InputText.textOf(activity.getEtPoints());
                  // The points text must be non-empty, parse as an integer and be above zero
                  // before any bid is built.
                  if (amtStr.length() != 0 && StringsKt.toIntOrNull(amtStr) != null && Integer.parseInt(amtStr) > 0) {
                     // Parsed a second time from the trimmed field text; the 0 fallback applies
                     // only when this parse fails.
                     Integer amtVal = StringsKt.toIntOrNull(StringsKt.trim(activity.getEtPoints().getText().toString()).toString());
                     int amount = amtVal != null ? amtVal.intValue() : 0;
                     ArrayList<Bid> bids = new ArrayList<>();
                     // Digits are sent in ascending order whatever order they were selected in.
                     for (Number number : (List<Number>) CollectionsKt.sorted(digits)) {
                        int digit = number.intValue();
                        // Ids share the current-millisecond prefix but stay distinct because
                        // digits comes from a Set, for example "…_1" and "…_3".
                        String bidId = System.currentTimeMillis() + "_" + digit;
                        String digitStr = String.valueOf(digit);
                        String session = activity.getSession();
                        Locale locale = Locale.getDefault();
                        String sessionLower = session.toLowerCase(locale);
                        bids.add(new Bid(amount, bidId, digitStr, session, sessionLower));
                     }

                     String userMobile = activity.getPrefManager().getMobile();
                     String mobile;
                     if (userMobile != null) {
                        mobile = StringsKt.trim(userMobile).toString();
                     } else {
                        mobile = null;
                     }

                     // A blank or missing stored mobile skips the submit and shows the re-login
                     // message instead.
                     if (mobile != null && mobile.length() != 0) {
                        // Initial capacity follows the number of bids.
                        ArrayList payloads = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bids, 10));
                        for (Bid bid : bids) {
                           Pair[] pairs = new Pair[3];
                           pairs[0] = new Pair<>("game_type", String.valueOf(activity.getGameType()));
                           Double bidAmount = (double) bid.getAmount();
                           pairs[1] = new Pair<>("amount", bidAmount);
                           pairs[2] = new Pair<>("session", bid.getSession());
                           Map payload = MapsKt.mutableMapOf(pairs);
                           // The digit key depends on the bid's side, compared ignoring case with
                           // "Open": "open_digit" for Open and "close_digit" otherwise.
                           payload.put(StringsKt.equals(bid.getSide(), "Open", true) ? "open_digit" : "close_digit", bid.getDigit());
                           payloads.add(payload);
                        }

                        // Every bid carries the same amount, so digits {3, 1, 7} with 10 points
                        // give three bids and a total of 30, sent as 30.0.
                        int totalPoints = 0;
                        for (Bid bid : bids) {
                           totalPoints += bid.getAmount();
                        }

                        double totalAmount = totalPoints;
                        // The button is disabled and relabelled before the launch, so it cannot be
                        // tapped again while the request runs; the launch uses the activity's
                        // lifecycle scope with the IO dispatcher.
                        activity.getBtnSubmit().setEnabled(false);
                        activity.getBtnSubmit().setText("Submitting...");
                        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), new SingleDigitBulkSubmitBidsCoroutine(activity, payloads, mobile, totalAmount, bids, null), 2);
                        return;
                     }

                     message = "Missing user mobile, please re-login";
                  }
               }

               activity.showMessage(message);
            }

            return;
         }
         case 19: {
            SinglePanaBulkActivity activity = (SinglePanaBulkActivity)this.target;
            // Each click calls loadPanas again.
            activity.loadPanas();
            return;
         }
         default: {
            // Any kind without its own case lands here, so the target must be a Context that can
            // start AddFundsActivity.
            Context context = (Context)this.target;
            context.startActivity(new Intent(context, AddFundsActivity.class));
         }
      }
   }

   /**
    * Nothing here checks that kind and target belong together; a mismatch shows up only as a
    * ClassCastException when the view is clicked.
    */
   public ViewClickDispatcher(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }
}

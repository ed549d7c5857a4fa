/*
 * Routes clicks from many screens to screen-specific handlers. These handlers validate form input
 * and start background work, open session popups, build bid payloads, open other screens, or close
 * screens and dialogs. Each instance is fixed at construction to one handler, and onClick branches
 * first on which constructor built it, then on the stored number. Handlers read and write the
 * target activity's public fields directly (views, bid lists, flags), so those fields must be set
 * before a click arrives. Password change, bid submission, signup and support requests run in
 * coroutines on the IO dispatcher after the handler has updated the UI.
 */
package app.bids;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ContextActionCoroutine;
import util.UiHelper;
import storage.UserPrefManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quatavio.network.Game;
import com.quatavio.ui.AddFundsActivity;
import com.quatavio.ui.ChangePasswordActivity;
import com.quatavio.ui.ChartsListActivity;
import com.quatavio.ui.DoublePanaBulkActivity;
import com.quatavio.ui.FullSangamActivity;
import com.quatavio.ui.GroupJodiActivity;
import com.quatavio.ui.JodiActivity;
import com.quatavio.ui.JodiBulkActivity;
import com.quatavio.ui.LoginActivity;
import com.quatavio.ui.MainGaliDisawarActivity;
import com.quatavio.ui.MainStarlineActivity;
import com.quatavio.ui.MotorActivity;
import com.quatavio.ui.PannaActivity;
import com.quatavio.ui.PassbookActivity;
import com.quatavio.ui.SignupActivity;
import com.quatavio.ui.SingleDigitActivity;
import com.quatavio.ui.SingleDigitBulkActivity;
import com.quatavio.ui.SubmitBidsCoroutine;
import com.quatavio.ui.WalletActivity;
import com.quatavio.ui.WinningActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import helpers.BackgroundTask;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import launcher.CoroutineLauncher;
import text.InputText;

/**
 * One listener class serves many screens: caseId picks the handler, and target must be the exact
 * type that case casts to, or the click throws ClassCastException. Any caseId other than 0 to 16
 * falls through to the default branch, which needs a Context.
 *
 * A listener built with (first, kind, second) is shared by several other screens: kind picks the
 * branch, and the types of first and second depend on it. A mismatched pairing fails with
 * ClassCastException when clicked. Its kind numbers overlap caseId's, so it runs its own switch.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Handler input for the (caseId, target) constructor; it is null when the other constructor is
     * used.
     */
    public final Object target;
    public final int caseId;
    /**
     * Branch number for the (first, kind, second) constructor; it is -1 under the two-argument
     * constructor.
     */
    public final int kind;
    /**
     * The two handler inputs for the three-argument constructor; both are null under the other
     * constructor.
     */
    public final Object first;
    public final Object second;
    // True when built by the (first, kind, second) constructor; onClick then runs onPairClick.
    private final boolean pairTargets;
    /**
     * Stores the case number and its single input, and gives the pair fields the unused values -1
     * and null.
     */
    public ClickDispatcher(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
        this.kind = -1;
        this.first = null;
        this.second = null;
        this.pairTargets = false;
    }

    /**
     * Putting kind between its two inputs tells this constructor apart from the two-argument one;
     * caseId becomes -1 and target null.
     */
    public ClickDispatcher(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.caseId = -1;
        this.target = null;
        this.pairTargets = true;
    }

    /**
     * Pair-built instances go straight to onPairClick. Otherwise the switch on caseId picks
     * exactly one branch, and each branch returns by itself.
     */
    @Override
    public final void onClick( View view) {
        if (this.pairTargets) {
            onPairClick(view);
            return;
        }
        // Copied to locals before the switch; each case then casts target to the one type it
        // expects.
        int id = this.caseId;
        Object target = this.target;
        switch (id) {
    // Change password: reads the three fields, then checks them in a fixed order and stops at the
    // first failure, showing a message and focusing the field at fault.
    case 0: {
        ChangePasswordActivity activity = (ChangePasswordActivity) target;
        
        // Throws if target is null, before any field is read; every case starts with the same
        // check.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        EditText currentField = activity.etCurrentPassword;
        if (currentField != null) {
            String currentPassword = InputText.textOf(currentField);
            EditText newField = activity.etNewPassword;
            if (newField != null) {
               String newPassword = InputText.textOf(newField);
               EditText confirmField = activity.etConfirmPassword;
               if (confirmField != null) {
                  String confirmPassword = InputText.textOf(confirmField);
                  View field;
                  // Order of checks: empty current, empty new, new shorter than four, empty
                  // confirm, mismatch, then new equal to current. A new password "abc" stops at
                  // the length rule even when confirm differs.
                  if (currentPassword.length() == 0) {
                     activity.showMessage("Please enter current password");
                     field = activity.etCurrentPassword;
                     if (field != null) {
                        field.requestFocus();
                        return;
                     }
                     // Reached only when the view field is null. The call always throws
                     // UninitializedPropertyAccessException naming the field, so the throw null
                     // after it never runs; the same pattern repeats in every branch.
                     Intrinsics.throwUninitializedPropertyAccessException("etCurrentPassword");
                     throw null;
                  } else if (newPassword.length() == 0) {
                     activity.showMessage("Please enter new password");
                     field = activity.etNewPassword;
                     if (field != null) {
                        field.requestFocus();
                        return;
                     }
                     Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                     throw null;
                  } else if (newPassword.length() < 4) {
                     activity.showMessage("New password must be at least 4 characters");
                     field = activity.etNewPassword;
                     if (field != null) {
                        field.requestFocus();
                        return;
                     }
                     Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                     throw null;
                  } else if (confirmPassword.length() == 0) {
                     activity.showMessage("Please confirm new password");
                     field = activity.etConfirmPassword;
                     if (field != null) {
                        field.requestFocus();
                        return;
                     }
                     Intrinsics.throwUninitializedPropertyAccessException("etConfirmPassword");
                     throw null;
                  } else if (!Intrinsics.areEqual(newPassword, confirmPassword)) {
                     activity.showMessage("Passwords do not match");
                     field = activity.etConfirmPassword;
                     if (field != null) {
                        field.requestFocus();
                        return;
                     }
                     Intrinsics.throwUninitializedPropertyAccessException("etConfirmPassword");
                     throw null;
                  } else if (Intrinsics.areEqual(currentPassword, newPassword)) {
                     activity.showMessage("New password must be different from current password");
                     field = activity.etNewPassword;
                     if (field != null) {
                        field.requestFocus();
                        return;
                     }
                     Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                     throw null;
                  } else {
                     // All checks passed: the progress bar is shown and the button is disabled,
                     // which stops further clicks on it while ChangePasswordCoroutine runs on the
                     // IO dispatcher in the activity's lifecycle scope.
                     field = activity.progressBar;
                     if (field != null) {
                        field.setVisibility(View.VISIBLE);
                        field = activity.btnChangePassword;
                        if (field != null) {
                           field.setEnabled(false);
                           CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), new ChangePasswordCoroutine(activity, currentPassword, newPassword, null), 2);
                           return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("btnChangePassword");
                        throw null;
                     }
                     Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                     throw null;
                  }
               }
               Intrinsics.throwUninitializedPropertyAccessException("etConfirmPassword");
               throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("etCurrentPassword");
        throw null;
    }

    // Session picker: while the session is not locked, shows a popup with Open (id 1) and Close
    // (id 2), each enabled from the activity's flags. When the session is locked, the click does
    // nothing.
    case 1: {
        DoublePanaBulkActivity activity = (DoublePanaBulkActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (!activity.sessionLocked) {
            PopupMenu popup = new PopupMenu(activity, view);
            MenuItem openItem = popup.getMenu().add(0, 1, 0, "Open");
            Intrinsics.checkNotNullExpressionValue(openItem, "popup.menu.add(0, 1, 0, \"Open\")");
            MenuItem closeItem = popup.getMenu().add(0, 2, 0, "Close");
            Intrinsics.checkNotNullExpressionValue(closeItem, "popup.menu.add(0, 2, 0, \"Close\")");
            openItem.setEnabled(activity.openSessionEnabled);
            closeItem.setEnabled(activity.closeSessionEnabled);
            // SessionMenuDispatcher with 0 handles the chosen item for this activity; case 10
            // passes 1 for PannaActivity.
            popup.setOnMenuItemClickListener(new SessionMenuDispatcher(activity, 0));
            popup.show();
         }
         return;
    }

    // Full sangam submit: rejects an empty list, checks the summed amount against the wallet,
    // requires a stored mobile, then submits one map per bid.
    case 2: {
        FullSangamActivity activity = (FullSangamActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ArrayList<FullSangamActivity.BidEntry> bids = activity.bidList;
        String msg;
        if (bids.isEmpty()) {
            msg = "Please add at least one bid";
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
         } else {
            // Summed as int over every bid's amount before any payload is built.
            int total = 0;
            for (FullSangamActivity.BidEntry bid : bids) {
               total += bid.amount;
            }
            // A total equal to the balance passes. Bids of 50 and 30 against a balance of 70 give
            // the alert "Need ₹80 but have ₹70".
            if (total > activity.walletBalance) {
               UiHelper.showAlert(activity, "Insufficient balance! Need \u20b9" + total + " but have \u20b9" + activity.walletBalance);
            } else {
               SharedPreferences prefs = activity.getSharedPreferences("quatavio_prefs", Context.MODE_PRIVATE);
               Intrinsics.checkNotNullExpressionValue(prefs, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
               // The mobile comes from the app's private shared preferences under user_mobile.
               // Because of the trim, a missing, empty or all-whitespace value all end in the
               // re-login toast.
               String mobile = prefs.getString("user_mobile", null);
               if (mobile != null) {
                  mobile = StringsKt.trim(mobile).toString();
               } else {
                  mobile = null;
               }
               if (mobile != null && mobile.length() != 0) {
                  ;
               } else {
                  Toast.makeText(activity, "Missing user mobile, please re-login", Toast.LENGTH_SHORT).show();
                  return;
               }

               // Each map holds game_type "7", the amount as a Double, session "open" and the
               // bid's two panna values. The list capacity is taken from the bid count.
               Collection entries = new ArrayList(CollectionsKt.collectionSizeOrDefault(bids, 10));
               for (FullSangamActivity.BidEntry bid : bids) {
                  Pair[] fields = new Pair[5] ;
                  fields[0] = new Pair<>("game_type", "7");
                  Double amount = (double) bid.amount; fields[1] = new Pair<>("amount", amount);
                  fields[2] = new Pair<>("session", "open");
                  fields[3] = new Pair<>("open_panna", bid.openPanna);
                  fields[4] = new Pair<>("close_panna", bid.closePanna);
                  entries.add(MapsKt.mapOf(fields));
               }
               List payload = (List)entries;
               TextView submitButton = activity.btnSubmit;
               if (submitButton != null) {
                  // The button is disabled and relabelled before the IO coroutine starts, so it
                  // cannot be pressed again while the submission runs.
                  submitButton.setEnabled(false);
                  submitButton = activity.btnSubmit;
                  if (submitButton != null) {
                     submitButton.setText("Submitting...");
                     CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), new SubmitBidsCoroutine(activity, payload, mobile, null), 2);
                     return;
                  }
                  Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                  throw null;
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                  throw null;
               }
            }
         }
         return;
    }

    // Clear all: empties the selection and redraws the whole grid, because any cell may have been
    // selected, then calls updateSelectionUi.
    case 3: {
        GroupJodiActivity activity = (GroupJodiActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.selectedJodis.clear();
        RecyclerView.Adapter adapter = activity.jodiGridAdapter;
        if (adapter != null) {
           adapter.notifyDataSetChanged();
           activity.updateSelectionUi();
           return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("jodiGridAdapter");
        throw null;
    }

    // Jodi submit: an empty list shows a message, and a false canSubmit returns without any
    // message from this handler.
    case 4: {
        JodiActivity activity = (JodiActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ArrayList<BidItem> bids = activity.bidItems;
        String msg;
        if (bids.isEmpty()) {
            msg = "Please add at least one bid";
            activity.showMessage(msg);
            return;
         } else if (!activity.canSubmit()) {
            return;
         } else {
            // Unlike case 2, the mobile comes from the activity's UserPrefManager. It is trimmed,
            // and a null or blank result stops with the re-login message.
            UserPrefManager prefManager = activity.prefManager;
            if (prefManager != null) {
               String mobile = prefManager.getMobile();
               if (mobile != null) {
                  mobile = StringsKt.trim(mobile).toString();
               } else {
                  mobile = null;
               }
               if (mobile == null || mobile.length() == 0) {
                  activity.showMessage("Missing user mobile, please re-login");
                  return;
               }

               // Each payload map carries the activity's gameType as text, the points as a Double
               // amount, session "open" and the digit under open_digit.
               Collection entries = new ArrayList(CollectionsKt.collectionSizeOrDefault(bids, 10));
               for (BidItem bid : bids) {
                  Pair[] fields = new Pair[4] ;
                  String gameType = String.valueOf(activity.gameType);
                  fields[0] = new Pair<>("game_type", gameType);
                  Double amount = (double) bid.points; fields[1] = new Pair<>("amount", amount);
                  fields[2] = new Pair<>("session", "open");
                  fields[3] = new Pair<>("open_digit", bid.digit);
                  entries.add(MapsKt.mapOf(fields));
               }
               List payload = (List)entries;
               // The total is summed separately from the payload and handed to submitBids as a
               // double; bids of 5 and 20 give 25.0.
               int total = 0;
               for (BidItem item : bids) {
                  total += item.points;
               }

               // The button is disabled and relabelled before submitBids receives the payload, the
               // mobile and the summed points.
               TextView submitButton = activity.btnSubmit;
               if (submitButton != null) {
                  submitButton.setEnabled(false);
                  submitButton = activity.btnSubmit;
                  if (submitButton != null) {
                     submitButton.setText("Submitting...");
                     JodiSubmitBidsKt.submitBids(activity, payload, mobile, total);
                     return;
                  }
                  Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                  throw null;
               }
               Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
               throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
            throw null;
         }
    }

    // Add jodi from the text field; an empty field shows a prompt instead.
    case 5: {
        JodiBulkActivity activity = (JodiBulkActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        EditText jodiField = activity.etJodi;
        if (jodiField != null) {
            String input = InputText.textOf(jodiField);
            if (input.length() > 0) {
               String replace = input;
               // single digits are padded to a two-digit jodi
               if (input.length() == 1) {
                  replace = "0" + input;
               } else if (input.length() != 2) {
                  return;
               }

               // addJodi always receives two characters: "7" arrives as "07" and "42" as typed.
               activity.addJodi(replace);
               return;
            } else {
               activity.showMessage("Please enter a Jodi number");
            }
         } else {
            Intrinsics.throwUninitializedPropertyAccessException("etJodi");
            throw null;
         }
         return;
    }

    // Support request: the mobile must be exactly 10 characters (length only, not digits), and a
    // support contact must be set.
    case 6: {
        LoginActivity activity = (LoginActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        EditText mobileField = activity.etMobile;
        if (mobileField != null) {
            String mobile = InputText.textOf(mobileField);
            if (mobile.length() == 0) {
               activity.showMessage("Please enter your mobile number first");
               EditText focusField = activity.etMobile;
               if (focusField != null) {
                  focusField.requestFocus();
                  return;
               }
               Intrinsics.throwUninitializedPropertyAccessException("etMobile");
               throw null;
            } else if (mobile.length() != 10) {
               activity.showMessage("Please enter a valid 10-digit mobile number");
               EditText focusField = activity.etMobile;
               if (focusField != null) {
                  focusField.requestFocus();
                  return;
               }
               Intrinsics.throwUninitializedPropertyAccessException("etMobile");
               throw null;
            } else if (StringsKt.isBlank(activity.supportContact)) {
               activity.showMessage("Support not available. Please try again later.");
            } else {
               activity.setLoading(true);
               // Runs in a new IO scope that is not tied to the activity lifecycle, so closing the
               // activity does not cancel it.
               CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new SupportRequestCoroutine(mobile, activity, null), 3);
            }
         }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("etMobile");
            throw null;
         }
        return;
    }

    // Opens WinningActivity with extra_initial_section set to GALI_DISAWAR_BID; case 8 does the
    // same with STARLINE_BID.
    case 7: {
        MainGaliDisawarActivity activity = (MainGaliDisawarActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent intent = new Intent(activity, WinningActivity.class);
        intent.putExtra("extra_initial_section", "GALI_DISAWAR_BID");
        activity.startActivity(intent);
        return;
    }

    case 8: {
        MainStarlineActivity activity = (MainStarlineActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent intent = new Intent(activity, WinningActivity.class);
        intent.putExtra("extra_initial_section", "STARLINE_BID");
        activity.startActivity(intent);
        return;
    }

    // Motor add: if validateSession rejects the selected session, the click ends here with nothing
    // added.
    case 9: {
        MotorActivity activity = (MotorActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (activity.validateSession(activity.selectedSession)) {
            Set<String> panas = activity.selectedPanas;
            String msg;
            // An empty pana selection stops before the points field is read.
            if (panas.isEmpty()) {
               msg = "Please select at least one Pana";
               activity.showMessage(msg);
               return;
            } else {
               EditText field = activity.etPoints;
               if (field != null) {
                  String points = InputText.textOf(field);
                  // Points must be non-empty, pass the toIntOrNull check that precedes parsing, and be
                  // above zero; parseInt is reached only after the earlier tests pass.
                  if ((points.length() == 0 || StringsKt.toIntOrNull(points) == null || Integer.parseInt(points) <= 0) ? false : true) {
                     // Parsed again for use; the condition above has already confirmed that it is
                     // a positive int.
                     int pts = Integer.parseInt(points);
                     // Counts only the bids added: panas already in the list for the session are skipped.
                     int added = 0;

                     for (String pana : panas) {
                        ArrayList bidList = activity.bidItems;
                        // skip panas already added for the selected session
                        boolean exists;
                        // An empty list means no duplicate. Otherwise a match needs both the same
                        // panna and the same session, so a pana already added under the other
                        // session is still added.
                        if (bidList instanceof Collection && ((Collection)bidList).isEmpty()) {
                           exists = false;
                        } else {
                           Iterator iterator = bidList.iterator();

                           while (true) {
                              if (iterator.hasNext()) {
                                 MotorBid bid = (MotorBid)iterator.next();
                                 if (!Intrinsics.areEqual(bid.panna, pana) || !Intrinsics.areEqual(bid.session, activity.selectedSession)) {
                                    continue;
                                 }

                                 exists = true;
                                 break;
                              }

                              exists = false;
                              break;
                           }
                        }

                        if (!exists) {
                           bidList = activity.bidItems;
                           // The second argument is the current time in milliseconds followed by
                           // the pana text: 5000 and "128" give "5000128".
                           long now = System.currentTimeMillis();
                           bidList.add(new MotorBid(pts, now + pana, pana, activity.selectedSession));
                           added++;
                        }
                     }

                     // After the loop: the whole list is refreshed, the digits and points fields
                     // are cleared, updateTotal runs, and the count is reported. Three selected
                     // panas with one already present give "2 bids added!".
                     RecyclerView.Adapter adapter = activity.bidsAdapter;
                     if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        field = activity.etDigits;
                        if (field != null) {
                           field.getText().clear();
                           field = activity.etPoints;
                           if (field != null) {
                              field.getText().clear();
                              activity.updateTotal();
                              msg = added + " bids added!";
                              activity.showMessage(msg);
                              return;
                           }

                           Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                           throw null;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("etDigits");
                        throw null;
                     }
                     Intrinsics.throwUninitializedPropertyAccessException("bidsAdapter");
                     throw null;
                  }

                  msg = "Please enter valid points";
                  activity.showMessage(msg);
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                  throw null;
               }
               return;
            }
         }
         return;
    }

    // Same session popup as case 1, for PannaActivity.
    case 10: {
        PannaActivity activity = (PannaActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (!activity.sessionLocked) {
            PopupMenu popup = new PopupMenu(activity, view);
            MenuItem openItem = popup.getMenu().add(0, 1, 0, "Open");
            Intrinsics.checkNotNullExpressionValue(openItem, "popup.menu.add(0, 1, 0, \"Open\")");
            MenuItem closeItem = popup.getMenu().add(0, 2, 0, "Close");
            Intrinsics.checkNotNullExpressionValue(closeItem, "popup.menu.add(0, 2, 0, \"Close\")");
            openItem.setEnabled(activity.openSessionEnabled);
            closeItem.setEnabled(activity.closeSessionEnabled);
            popup.setOnMenuItemClickListener(new SessionMenuDispatcher(activity, 1));
            popup.show();
         }
         return;
    }

    // Previous day: Calendar.add moves selectedDate back in place, rolling over month and year, so
    // the first of a month becomes the last day of the month before. Transactions are then
    // reloaded.
    case 11: {
        PassbookActivity activity = (PassbookActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Calendar date = activity.selectedDate;
        // step back one day
        date.add(Calendar.DATE, -1);
        activity.loadTransactions();
        return;
    }

    // Signup: only the first failing check shows a message, in the order name, mobile, PIN. A
    // one-letter name reports the name even if the mobile is also wrong.
    case 12: {
        SignupActivity activity = (SignupActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        EditText field = activity.etName;
        if (field != null) {
            String name = InputText.textOf(field);
            field = activity.etMobile;
            if (field != null) {
                String mobile = InputText.textOf(field);
                EditText pinField = activity.etPin;
                if (pinField != null) {
                    String pin = InputText.textOf(pinField);
                    boolean valid = true;
                    if (name.length() < 2) {
                        activity.showMessage("Enter valid name");
                        valid = false;
                    } else if (mobile.length() != 10) {
                        activity.showMessage("Mobile must be 10 digits");
                        valid = false;
                    } else if (pin.length() < 4) {
                        activity.showMessage("PIN must be at least 4 characters");
                        valid = false;
                    }

                    if (valid) {
                        // Loading is shown first. SignupCoroutine then receives name, mobile, PIN,
                        // the stored token (null if none was saved) and the activity, in a new IO
                        // scope.
                        activity.setLoading(true);
                        UserPrefManager prefManager = activity.prefManager;
                        if (prefManager != null) {
                            String firebaseToken = prefManager.prefs.getString("firebase_token", null);
                            CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new SignupCoroutine(name, mobile, pin, firebaseToken, activity, null), 3);
                        } else {
                           Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                           throw null;
                        }
                    }
                    return;
                }

                Intrinsics.throwUninitializedPropertyAccessException("etPin");
                throw null;
            }

            Intrinsics.throwUninitializedPropertyAccessException("etMobile");
            throw null;
        }

        Intrinsics.throwUninitializedPropertyAccessException("etName");
        throw null;
    }

    // Single digit session popup: also skipped when the session is fixed, and it uses
    // MenuActionDispatcher with 3 instead of SessionMenuDispatcher.
    case 13: {
        SingleDigitActivity activity = (SingleDigitActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (activity.sessionLocked || activity.sessionFixed) {
            return;
        }

        PopupMenu popup = new PopupMenu(activity, view);
        MenuItem openItem = popup.getMenu().add(0, 1, 0, "Open");
        Intrinsics.checkNotNullExpressionValue(openItem, "popup.menu.add(0, 1, 0, \"Open\")");
        MenuItem closeItem = popup.getMenu().add(0, 2, 0, "Close");
        Intrinsics.checkNotNullExpressionValue(closeItem, "popup.menu.add(0, 2, 0, \"Close\")");
        openItem.setEnabled(activity.openSessionEnabled);
        closeItem.setEnabled(activity.closeSessionEnabled);
        popup.setOnMenuItemClickListener(new MenuActionDispatcher(activity, 3));
        popup.show();
        return;
    }

    // Cases 14 and 15 only finish their activity.
    case 14: {
        SingleDigitBulkActivity activity = (SingleDigitBulkActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
        return;
    }

    case 15: {
        WalletActivity activity = (WalletActivity) target;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
        return;
    }

    // Dismisses the bottom sheet that was passed as target.
    case 16: {
        BottomSheetDialog dialog = (BottomSheetDialog) target;
        
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
        return;
    }

    // Any other caseId, negative values included, casts target to Context and starts
    // ContextActionCoroutine in a new IO scope.
    default: {
        Context context = (Context) target;
        
        Intrinsics.checkNotNullParameter(context, "$context");
        CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new ContextActionCoroutine(context, null), 3);
        return;
    }

   }
 }

    // Handlers of the (first, kind, second) constructor.
    private void onPairClick(View view) {
        // These kind values select different handlers than the same caseId values above; the
        // comments below give the pairing of first and second for each.
        switch (this.kind) {
            // Add funds: first is the amount EditText and second the activity. A null Editable
            // counts as empty.
            case 0:
                EditText editText = (EditText) this.first;
                AddFundsActivity addFundsActivity = (AddFundsActivity) this.second;
                Intrinsics.checkNotNullParameter(addFundsActivity, "this$0");
                Editable text = editText.getText();
                String input = text != null ? text.toString() : null;
                String amountText = StringsKt.trim(input != null ? input : "").toString();
                // Default message for an empty field; the branches below replace it for the other
                // failures.
                String message = "Enter amount";
                if (amountText.length() != 0) {
                    // " 250 " trims to "250" and parses; "12.5" and "-5" both end in "Enter valid
                    // amount".
                    Integer amount = StringsKt.toIntOrNull(amountText);
                    if (amount == null || amount.intValue() <= 0) {
                        message = "Enter valid amount";
                    } else if (addFundsActivity.selectedUpiCode != null) {
                        // With a UPI app chosen, submission runs in the activity's lifecycle scope
                        // with both the parsed amount and the trimmed text, and no message is
                        // shown on this path.
                        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(addFundsActivity), null, new AddFundsSubmitTask(addFundsActivity, amount, amountText, null), 3);
                        return;
                    } else {
                        message = "Select a UPI app";
                    }
                }
                addFundsActivity.showMessage(message);
                return;
            // first is a row's view holder and second the game bound to it; the click hands the
            // game to the holder's onGameClick callback.
            case 1:
                ChartsListActivity.GameAdapter.GameViewHolder holder = (ChartsListActivity.GameAdapter.GameViewHolder) this.first;
                Game game = (Game) this.second;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(game, "$game");
                holder.onGameClick.invoke(game);
                return;
            // Remove buttons on jodi rows (kind 2) and panna rows (kind 3) pass the bid's id to
            // their adapter's onRemove callback.
            case 2:
                JodiActivity.BidAdapter jodiAdapter = (JodiActivity.BidAdapter) this.first;
                BidItem bidItem = (BidItem) this.second;
                Intrinsics.checkNotNullParameter(jodiAdapter, "this$0");
                Intrinsics.checkNotNullParameter(bidItem, "$bid");
                jodiAdapter.onRemove.invoke(bidItem.id);
                return;
            case 3:
                PannaActivity.BidAdapter pannaAdapter = (PannaActivity.BidAdapter) this.first;
                PannaBidItem pannaBidItem = (PannaBidItem) this.second;
                Intrinsics.checkNotNullParameter(pannaAdapter, "this$0");
                Intrinsics.checkNotNullParameter(pannaBidItem, "$bid");
                pannaAdapter.onRemove.invoke(pannaBidItem.id);
                return;
            // first is a callback that takes a tab view and a label; it is called with the pending
            // tab and "Bid Placed".
            case 4:
                Function2 tabClick = (Function2) this.first;
                WinningActivity winningActivity = (WinningActivity) this.second;
                Intrinsics.checkNotNullParameter(tabClick, "$tabClick");
                Intrinsics.checkNotNullParameter(winningActivity, "this$0");
                TextView textView = winningActivity.tabPending;
                if (textView != null) {
                    tabClick.invoke(textView, "Bid Placed");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tabPending");
                    throw null;
                }
            // Any other kind: first must be a Context and second a BottomSheetDialog, despite the
            // wider declared type. BackgroundTask starts in a new IO scope before the dialog
            // closes.
            default:
                Context context = (Context) this.first;
                AppCompatDialog dialog = (BottomSheetDialog) this.second;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new BackgroundTask(context, null), 3);
                dialog.dismiss();
                return;
        }
    }
}

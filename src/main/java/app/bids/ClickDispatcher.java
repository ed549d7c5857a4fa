package app.bids;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ContextActionCoroutine;
import app.util.UiHelper;
import app.util.UserPrefManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quatavio.ui.ChangePasswordActivity;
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

/**
 * One listener class serves many screens: caseId picks the handler, and target must be the exact
 * type that case casts to, or the click throws ClassCastException. Any caseId other than 0 to 16
 * falls through to the default branch, which needs a Context.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int caseId;
    public ClickDispatcher(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }
    @Override
    public final void onClick( View view) {
        int id = this.caseId;
        Object target = this.target;
        switch (id) {
    // Change-password submit. Checks run in a fixed order and stop at the first failure, showing
    // one message and focusing the field to correct.
    case 0: {
        ChangePasswordActivity activity = (ChangePasswordActivity) target;
        
        w5.i_2.f(activity, "this$0");
        EditText currentField = activity.etCurrentPassword;
        if (currentField != null) {
            String currentPassword = a1.v0_2.f(currentField);
            EditText newField = activity.etNewPassword;
            if (newField != null) {
               String newPassword = a1.v0_2.f(newField);
               EditText confirmField = activity.etConfirmPassword;
               if (confirmField != null) {
                  String confirmPassword = a1.v0_2.f(confirmField);
                  View field;
                  if (currentPassword.length() == 0) {
                     activity.showMessage("Please enter current password");
                     field = activity.etCurrentPassword;
                     if (field != null) {
                        field.requestFocus();
                        return;
                     }
                     w5.i_2.l("etCurrentPassword");
                     throw null;
                  } else if (newPassword.length() == 0) {
                     activity.showMessage("Please enter new password");
                     field = activity.etNewPassword;
                     if (field != null) {
                        field.requestFocus();
                        return;
                     }
                     w5.i_2.l("etNewPassword");
                     throw null;
                  } else if (newPassword.length() < 4) {
                     activity.showMessage("New password must be at least 4 characters");
                     field = activity.etNewPassword;
                     if (field != null) {
                        field.requestFocus();
                        return;
                     }
                     w5.i_2.l("etNewPassword");
                     throw null;
                  } else if (confirmPassword.length() == 0) {
                     activity.showMessage("Please confirm new password");
                     field = activity.etConfirmPassword;
                     if (field != null) {
                        field.requestFocus();
                        return;
                     }
                     w5.i_2.l("etConfirmPassword");
                     throw null;
                  } else if (!w5.i_2.a(newPassword, confirmPassword)) {
                     activity.showMessage("Passwords do not match");
                     field = activity.etConfirmPassword;
                     if (field != null) {
                        field.requestFocus();
                        return;
                     }
                     w5.i_2.l("etConfirmPassword");
                     throw null;
                  } else if (w5.i_2.a(currentPassword, newPassword)) {
                     activity.showMessage("New password must be different from current password");
                     field = activity.etNewPassword;
                     if (field != null) {
                        field.requestFocus();
                        return;
                     }
                     w5.i_2.l("etNewPassword");
                     throw null;
                  } else {
                     // The progress bar is shown and the button disabled before the request
                     // starts, so a second tap cannot launch a second change while the first is
                     // running.
                     field = activity.progressBar;
                     if (field != null) {
                        field.setVisibility(0);
                        field = activity.btnChangePassword;
                        if (field != null) {
                           field.setEnabled(false);
                           k4.b_2.s(r2.b_2.r(activity), d6.h0_2.b, new ChangePasswordCoroutine(activity, currentPassword, newPassword, null), 2);
                           return;
                        }
                        w5.i_2.l("btnChangePassword");
                        throw null;
                     }
                     w5.i_2.l("progressBar");
                     throw null;
                  }
               }
               w5.i_2.l("etConfirmPassword");
               throw null;
            }
            w5.i_2.l("etNewPassword");
            throw null;
        }
        w5.i_2.l("etCurrentPassword");
        throw null;
    }

    // The session popup is offered only while the session is not locked.
    case 1: {
        DoublePanaBulkActivity activity = (DoublePanaBulkActivity) target;
        
        w5.i_2.f(activity, "this$0");
        if (!activity.sessionLocked) {
            PopupMenu popup = new PopupMenu(activity, view);
            // Ids 1 and 2 are what the item listener receives to tell Open from Close.
            MenuItem openItem = popup.getMenu().add(0, 1, 0, "Open");
            w5.i_2.e(openItem, "popup.menu.add(0, 1, 0, \"Open\")");
            MenuItem closeItem = popup.getMenu().add(0, 2, 0, "Close");
            w5.i_2.e(closeItem, "popup.menu.add(0, 2, 0, \"Close\")");
            // Items stay in the menu but are greyed out when that session is not allowed.
            openItem.setEnabled(activity.openSessionEnabled);
            closeItem.setEnabled(activity.closeSessionEnabled);
            popup.setOnMenuItemClickListener(new SessionMenuDispatcher(activity, 0));
            popup.show();
         }
         return;
    }

    // Full Sangam submit. An empty bid list stops here with a toast and nothing is sent.
    case 2: {
        FullSangamActivity activity = (FullSangamActivity) target;
        
        w5.i_2.f(activity, "this$0");
        ArrayList<FullSangamActivity.BidEntry> bids = activity.bids;
        String msg;
        if (bids.isEmpty()) {
            msg = "Please add at least one bid";
            Toast.makeText((Context)activity, (CharSequence)msg, 0).show();
         } else {
            // Points are summed as int and compared to walletBalance. Bids of 10 and 25 give 35,
            // so a balance of 30 shows the alert and nothing is sent.
            int total = 0;
            for (FullSangamActivity.BidEntry bid : bids) {
               total += bid.points;
            }
            if (total > activity.walletBalance) {
               UiHelper.showAlert((Context)activity, "Insufficient balance! Need \u20b9" + total + " but have \u20b9" + activity.walletBalance);
            } else {
               SharedPreferences prefs = activity.getSharedPreferences("quatavio_prefs", 0);
               w5.i_2.e(prefs, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
               String mobile = prefs.getString("user_mobile", (String)null);
               if (mobile != null) {
                  mobile = c6.p.j0(mobile).toString();
               } else {
                  mobile = null;
               }
               // A missing or empty stored mobile stops the submit before any payload is built.
               if (mobile != null && mobile.length() != 0) {
                  ;
               } else {
                  Toast.makeText((Context)activity, (CharSequence)"Missing user mobile, please re-login", 0).show();
                  return;
               }

               Collection entries = (Collection)(new ArrayList(n5.f.g0(bids)));
               // Each bid becomes one map with game_type "7", the points as a Double amount,
               // session always "open", and both pannas.
               for (FullSangamActivity.BidEntry bid : bids) {
                  m5.d_2[] fields = new m5.d_2[5] ;
                  fields[0] = new m5.d_2<>("game_type", "7");
                  Double amount = (double) bid.points; fields[1] = new m5.d_2<>("amount", amount);
                  fields[2] = new m5.d_2<>("session", "open");
                  fields[3] = new m5.d_2<>("open_panna", bid.openPanna);
                  fields[4] = new m5.d_2<>("close_panna", bid.closePanna);
                  entries.add(n5.q_2.g0(fields));
               }
               List payload = (List)entries;
               TextView submitButton = activity.btnSubmit;
               if (submitButton != null) {
                  // The button is disabled and relabelled before the coroutine starts, so repeated
                  // taps cannot submit the same bids twice.
                  submitButton.setEnabled(false);
                  submitButton = activity.btnSubmit;
                  if (submitButton != null) {
                     submitButton.setText("Submitting...");
                     k4.b_2.s(d6.x_2.a(d6.h0_2.b), null, new SubmitBidsCoroutine(activity, payload, mobile, null), 3);
                     return;
                  }
                  w5.i_2.l("btnSubmit");
                  throw null;
               } else {
                  w5.i_2.l("btnSubmit");
                  throw null;
               }
            }
         }
         return;
    }

    case 3: {
        GroupJodiActivity activity = (GroupJodiActivity) target;
        
        w5.i_2.f(activity, "this$0");
        // Clearing can change every cell, so the whole grid is refreshed rather than single
        // positions.
        activity.selectedJodis.clear();
        RecyclerView.Adapter adapter = activity.jodiGridAdapter;
        if (adapter != null) {
           adapter.notifyDataSetChanged();
           activity.updateSelectionUi();
           return;
        }
        w5.i_2.l("jodiGridAdapter");
        throw null;
    }

    // Jodi submit. Bids must be present and canSubmit must pass; when canSubmit refuses, this
    // handler returns without its own message.
    case 4: {
        JodiActivity activity = (JodiActivity) target;
        
        w5.i_2.f(activity, "this$0");
        ArrayList<JodiBid> bids = activity.bids;
        String msg;
        if (bids.isEmpty()) {
            msg = "Please add at least one bid";
            activity.showMessage(msg);
            return;
         } else if (!activity.canSubmit()) {
            return;
         } else {
            UserPrefManager prefManager = activity.prefManager;
            if (prefManager != null) {
               String mobile = prefManager.getUserMobile();
               if (mobile != null) {
                  mobile = c6.p.j0(mobile).toString();
               } else {
                  mobile = null;
               }
               if (mobile == null || mobile.length() == 0) {
                  activity.showMessage("Missing user mobile, please re-login");
                  return;
               }

               Collection entries = (Collection)(new ArrayList(n5.f.g0(bids)));
               for (JodiBid bid : bids) {
                  m5.d_2[] fields = new m5.d_2[4] ;
                  // game_type comes from the activity's gameType, not a fixed value, and every bid
                  // is sent as session "open" with its digit as open_digit.
                  String gameType = String.valueOf(activity.gameType);
                  fields[0] = new m5.d_2<>("game_type", gameType);
                  Double amount = (double) bid.points; fields[1] = new m5.d_2<>("amount", amount);
                  fields[2] = new m5.d_2<>("session", "open");
                  fields[3] = new m5.d_2<>("open_digit", bid.digit);
                  Map danker = n5.q_2.g0(fields);
                  entries.add(danker);
               }
               List payload = (List)entries;
               // The total is summed separately from the payload and handed to the coroutine as a
               // double; bids of 5 and 20 give 25.0.
               int total = 0;
               for (JodiBid item : bids) {
                  total += item.points;
               }

               double total1 = (double)total;
               TextView submitButton = activity.btnSubmit;
               if (submitButton != null) {
                  submitButton.setEnabled(false);
                  submitButton = activity.btnSubmit;
                  if (submitButton != null) {
                     submitButton.setText("Submitting...");
                     k4.b_2.s(d6.x_2.a(d6.h0_2.b), null, new SubmitJodiBidsCoroutine(activity, payload, mobile, total1, null), 3);
                     return;
                  }
                  w5.i_2.l("btnSubmit");
                  throw null;
               }
               w5.i_2.l("btnSubmit");
               throw null;
            }
            w5.i_2.l("prefManager");
            throw null;
         }
    }

    // Bulk jodi entry. A one-digit entry is made two digits, so "7" is added as "07". Longer than
    // two characters is ignored without a message.
    case 5: {
        JodiBulkActivity activity = (JodiBulkActivity) target;
        
        w5.i_2.f(activity, "this$0");
        EditText jodiField = activity.etJodi;
        if (jodiField != null) {
            String input = a1.v0_2.f(jodiField);
            if (input.length() > 0) {
               String replace = input;
               // single digits are padded to a two-digit jodi
               if (input.length() == 1) {
                  replace = "0" + input;
               } else if (input.length() != 2) {
                  return;
               }

               activity.addJodi(replace);
               return;
            } else {
               activity.showMessage("Please enter a Jodi number");
            }
         } else {
            w5.i_2.l("etJodi");
            throw null;
         }
         return;
    }

    // Support request. The mobile must be exactly 10 characters; only the length is checked here.
    // The supportContact check can stop the request with a message before loading starts.
    case 6: {
        LoginActivity activity = (LoginActivity) target;
        
        w5.i_2.f(activity, "this$0");
        EditText mobileField = activity.etMobile;
        if (mobileField != null) {
            String mobile = a1.v0_2.f(mobileField);
            if (mobile.length() == 0) {
               activity.showMessage("Please enter your mobile number first");
               EditText focusField = activity.etMobile;
               if (focusField != null) {
                  focusField.requestFocus();
                  return;
               }
               w5.i_2.l("etMobile");
               throw null;
            } else if (mobile.length() != 10) {
               activity.showMessage("Please enter a valid 10-digit mobile number");
               EditText focusField = activity.etMobile;
               if (focusField != null) {
                  focusField.requestFocus();
                  return;
               }
               w5.i_2.l("etMobile");
               throw null;
            } else if (c6.l_2.L(activity.supportContact)) {
               activity.showMessage("Support not available. Please try again later.");
            } else {
               activity.setLoading(true);
               k4.b_2.s(d6.x_2.a(d6.h0_2.b), null, new SupportRequestCoroutine(mobile, activity, null), 3);
            }
         }
        else {
            w5.i_2.l("etMobile");
            throw null;
         }
        return;
    }

    case 7: {
        MainGaliDisawarActivity activity = (MainGaliDisawarActivity) target;
        
        w5.i_2.f(activity, "this$0");
        // Both winning-history shortcuts open the same screen and differ only in the section named
        // by extra_initial_section.
        Intent intent = new Intent((Context)activity, WinningActivity.class);
        intent.putExtra("extra_initial_section", "GALI_DISAWAR_BID");
        activity.startActivity(intent);
        return;
    }

    case 8: {
        MainStarlineActivity activity = (MainStarlineActivity) target;
        
        w5.i_2.f(activity, "this$0");
        Intent intent = new Intent((Context)activity, WinningActivity.class);
        intent.putExtra("extra_initial_section", "STARLINE_BID");
        activity.startActivity(intent);
        return;
    }

    // Motor bids. Nothing happens unless validateSession accepts the selected session, and at
    // least one pana must be selected.
    case 9: {
        MotorActivity activity = (MotorActivity) target;
        
        w5.i_2.f(activity, "this$0");
        if (activity.validateSession(activity.selectedSession)) {
            Set<String> panas = activity.selectedPanas;
            String msg;
            if (panas.isEmpty()) {
               msg = "Please select at least one Pana";
               activity.showMessage(msg);
               return;
            } else {
               EditText field = activity.etPoints;
               if (field != null) {
                  String points = a1.v0_2.f(field);
                  // Points must be non-empty, pass the k4-free check that precedes parsing, and be
                  // above zero; parseInt is reached only after the earlier tests pass.
                  if ((points.length() == 0 || c6.k_2.H(points) == null || Integer.parseInt(points) <= 0) ? false : true) {
                     int pts = Integer.parseInt(points);

                     for (String pana : panas) {
                        ArrayList bidList = activity.bids;
                        // skip panas already added for the selected session
                        boolean exists;
                        if (bidList instanceof Collection && ((Collection)bidList).isEmpty()) {
                           exists = false;
                        } else {
                           Iterator iterator = bidList.iterator();

                           while (true) {
                              if (iterator.hasNext()) {
                                 MotorBid bid = (MotorBid)iterator.next();
                                 if (!w5.i_2.a(bid.pana, pana) || !w5.i_2.a(bid.session, activity.selectedSession)) {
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
                           bidList = activity.bids;
                           // The bid id joins the current millis with the pana text, so 1000 and
                           // "123" give "1000123".
                           long now = System.currentTimeMillis();
                           bidList.add(new MotorBid(pts, now + pana, pana, activity.selectedSession));
                        }
                     }

                     RecyclerView.Adapter adapter = activity.bidsAdapter;
                     if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        // Both inputs are cleared only after the list is refreshed, ready for the
                        // next batch.
                        field = activity.etDigits;
                        if (field != null) {
                           field.getText().clear();
                           field = activity.etPoints;
                           if (field != null) {
                              field.getText().clear();
                              activity.updateTotals();
                              msg = panas.size() + " bids added!";
                              activity.showMessage(msg);
                              return;
                           }

                           w5.i_2.l("etPoints");
                           throw null;
                        }

                        w5.i_2.l("etDigits");
                        throw null;
                     }
                     w5.i_2.l("bidsAdapter");
                     throw null;
                  }

                  msg = "Please enter valid points";
                  activity.showMessage(msg);
               } else {
                  w5.i_2.l("etPoints");
                  throw null;
               }
               return;
            }
         }
         return;
    }

    case 10: {
        PannaActivity activity = (PannaActivity) target;
        
        w5.i_2.f(activity, "this$0");
        // Same session popup as the Double Pana screen, with its own item listener.
        if (!activity.sessionLocked) {
            PopupMenu popup = new PopupMenu(activity, view);
            MenuItem openItem = popup.getMenu().add(0, 1, 0, "Open");
            w5.i_2.e(openItem, "popup.menu.add(0, 1, 0, \"Open\")");
            MenuItem closeItem = popup.getMenu().add(0, 2, 0, "Close");
            w5.i_2.e(closeItem, "popup.menu.add(0, 2, 0, \"Close\")");
            openItem.setEnabled(activity.openSessionEnabled);
            closeItem.setEnabled(activity.closeSessionEnabled);
            popup.setOnMenuItemClickListener(new PannaMenuListener(activity));
            popup.show();
         }
         return;
    }

    case 11: {
        PassbookActivity activity = (PassbookActivity) target;
        
        w5.i_2.f(activity, "this$0");
        // Calendar.add changes selectedDate in place and rolls over month and year, so day 1 of a
        // month moves to the last day of the previous month.
        Calendar date = activity.selectedDate;
        // step back one day
        date.add(Calendar.DATE, -1);
        activity.loadTransactions();
        return;
    }

    // Signup. Name needs at least 2 characters, mobile exactly 10 and PIN at least 4. Only the
    // first failure is shown.
    case 12: {
        SignupActivity activity = (SignupActivity) target;
        
        w5.i_2.f(activity, "this$0");
        EditText field = activity.etName;
        if (field != null) {
            String name = a1.v0_2.f(field);
            field = activity.etMobile;
            if (field != null) {
                String mobile = a1.v0_2.f(field);
                EditText pinField = activity.etPin;
                if (pinField != null) {
                    String pin = a1.v0_2.f(pinField);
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
                        activity.setLoading(true);
                        UserPrefManager prefManager = activity.prefManager;
                        if (prefManager != null) {
                            // The stored firebase_token is null when none was saved and is passed
                            // on as it is.
                            String firebaseToken = prefManager.prefs.getString("firebase_token", null);
                            k4.b_2.s(d6.x_2.a(d6.h0_2.b), null, new SignupCoroutine(name, mobile, pin, firebaseToken, activity, null), 3);
                        } else {
                           w5.i_2.l("prefManager");
                           throw null;
                        }
                    }
                    return;
                }

                w5.i_2.l("etPin");
                throw null;
            }

            w5.i_2.l("etMobile");
            throw null;
        }

        w5.i_2.l("etName");
        throw null;
    }

    case 13: {
        SingleDigitActivity activity = (SingleDigitActivity) target;
        
        w5.i_2.f(activity, "this$0");
        // Unlike the other session popups, this one is also suppressed when the session is fixed.
        if (activity.sessionLocked || activity.sessionFixed) {
            return;
        }

        PopupMenu popup = new PopupMenu((Context)activity, view);
        MenuItem openItem = popup.getMenu().add(0, 1, 0, "Open");
        w5.i_2.e(openItem, "popup.menu.add(0, 1, 0, \"Open\")");
        MenuItem closeItem = popup.getMenu().add(0, 2, 0, "Close");
        w5.i_2.e(closeItem, "popup.menu.add(0, 2, 0, \"Close\")");
        openItem.setEnabled(activity.openSessionEnabled);
        closeItem.setEnabled(activity.closeSessionEnabled);
        popup.setOnMenuItemClickListener(new MenuActionDispatcher(activity, 3));
        popup.show();
        return;
    }

    case 14: {
        SingleDigitBulkActivity activity = (SingleDigitBulkActivity) target;
        
        w5.i_2.f(activity, "this$0");
        activity.finish();
        return;
    }

    case 15: {
        WalletActivity activity = (WalletActivity) target;
        
        w5.i_2.f(activity, "this$0");
        activity.finish();
        return;
    }

    case 16: {
        BottomSheetDialog dialog = (BottomSheetDialog) target;
        
        w5.i_2.f(dialog, "$dialog");
        dialog.dismiss();
        return;
    }

    // Any unlisted caseId lands here; its target must be a Context.
    default: {
        Context context = (Context) target;
        
        w5.i_2.f(context, "$context");
        k4.b_2.s(d6.x_2.a(d6.h0_2.b), null, new ContextActionCoroutine(context, null), 3);
        return;
    }

   }
 }
}

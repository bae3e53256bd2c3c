/*
 * Handles a tap on a movement in the list. It rebuilds the share choices from the tapped item's
 * flags and copies that item's Facebook and Twitter message, link, extra and code, plus its id,
 * onto the activity, where the share listeners read them later. The choice labels are also copied
 * into the dialog adapter. A disabled item is instead removed from the activity's data, the
 * current tab is reloaded and movimentiCount is advanced. An enabled item with at least one choice
 * opens the choice dialog, whose ShareChoiceDialogListener maps the picked row back to
 * shareOptions by position.
 */
package it.nbf.gangicliente;

import android.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import it.nbf.hostconfig.MovimentoItem;

// LISTENER PER L'ITEM DELLA LISTA
class MovimentoItemClickListener implements AdapterView.OnItemClickListener {

    final MovimentoActivity activity;
    /**
     * Rows must stay in the same order as activity.shareOptions, because ShareChoiceDialogListener
     * indexes shareOptions with the clicked row number.
     */
    final ArrayAdapter shareAdapter;

    MovimentoItemClickListener(MovimentoActivity act, ArrayAdapter adap) {
        activity = act;
        shareAdapter = adap;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // DIALOG PER OPZIONI DI CONDIVISIONE
        // svuotamento delle opzioni
        try {
            // Both lists are emptied together, so choices from the previously tapped item never
            // carry over into this dialog.
            shareAdapter.clear();
            activity.shareOptions.clear();
        } catch (Exception ignored) {

        }

        // movimento selezionato
        activity.selectedMovimento = (MovimentoItem) parent.getItemAtPosition(position);

        // CONDIVISIONE FB
        if (activity.selectedMovimento.getFbFlag().equals("S")) {
            // ShareChoiceDialogListener matches code 01 to open the Facebook confirmation, which
            // shows fbMessage.
            activity.shareOptions.add(new PdvOption("01", activity.getString(R.string.lbl_condivisionefb)));
            activity.fbMessage = activity.selectedMovimento.getFbMessage();
            activity.fbLink = activity.selectedMovimento.getFbLink();
            activity.fbExtra = activity.selectedMovimento.getFbExtra();
            // When both flags are S, both branches write the same id, so the Twitter branch leaves
            // it unchanged.
            activity.shareMovimentoId = activity.selectedMovimento.getId();
            activity.fbCode = activity.selectedMovimento.getFbCode();
        }

        // CONDIVISIONE TW
        if (activity.selectedMovimento.getTwFlag().equals("S")) {
            // Code 02 makes ShareChoiceDialogListener open the Twitter confirmation, which shows
            // twMessage.
            activity.shareOptions.add(new PdvOption("02", activity.getString(R.string.lbl_condivisionetw)));
            activity.twMessage = activity.selectedMovimento.getTwMessage();
            activity.twLink = activity.selectedMovimento.getTwLink();
            activity.twExtra = activity.selectedMovimento.getTwExtra();
            activity.shareMovimentoId = activity.selectedMovimento.getId();
            activity.twCode = activity.selectedMovimento.getTwCode();
        }

        // RIEMPIMENTO LE LISTE DELLE AZIONI DI CONDIVISIONE
        try {
            // Labels are added in shareOptions order, so row N of the dialog is shareOptions entry
            // N. Example: with both flags S, row 0 is Facebook and row 1 is Twitter.
            for (int i = 0; i < activity.shareOptions.size(); i++) {
                shareAdapter.add(activity.shareOptions.get(i).getLabel());
            }
        } catch (Exception ignored) {

        }

        // movimento non abilitato: rimosso dalla lista e lista ricaricata
        if (activity.selectedMovimento.getEnabledFlag().equals("N")) {

            // The list position is used directly as the index into getMovimenti(), so the two must
            // line up for the right entry to be removed.
            activity.movimentiData.getMovimenti().remove(position);

            // Tabs 0 to 4 reload with their own filter; any other selectedTab value leaves the
            // shown list unchanged.
            switch (activity.selectedTab) {
                case 0:
                    activity.loadMovimenti(activity.firstTabFilter);
                    break;
                case 1:
                    activity.loadMovimenti(activity.secondTabFilter);
                    break;
                case 2:
                    activity.loadMovimenti(activity.thirdTabFilter);
                    break;
                case 3:
                    activity.loadMovimenti(activity.fourthTabFilter);
                    break;
                case 4:
                    activity.loadMovimenti(activity.fifthTabFilter);
                    break;
                default:
                    break;
            }

            // Example: with movimentiCount 10 and getBlockSize() 5, block 2 gives 14 and any other block
            // gives 15.
            if (activity.movimentiData.getBlockNumber().intValue() == 2) {
                activity.movimentiCount = activity.movimentiCount.intValue() + (activity.movimentiData.getBlockSize().intValue() - 1);
            } else {
                activity.movimentiCount = activity.movimentiCount.intValue() + activity.movimentiData.getBlockSize().intValue();
            }

        } else {

            // With no channel flagged S, no dialog opens and the tap has no visible effect.
            if (activity.shareOptions.size()>0) {
                AlertDialog.Builder choiceDialog = new AlertDialog.Builder(activity);

                // Picking a row goes to ShareChoiceDialogListener; the bold cancel-labelled button
                // only dismisses the dialog.
                choiceDialog.setAdapter(shareAdapter, new ShareChoiceDialogListener(this));
                choiceDialog.setNegativeButton(Html.fromHtml("<b>" + activity.getString(R.string.btn_annulla) + "</b>"), new ChoiceDialogDismissListener(this));

                choiceDialog.create().show();
            }
        }

    }
}

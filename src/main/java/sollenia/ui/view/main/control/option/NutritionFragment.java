/*
 * Builds a recipe list screen from two parallel string arrays, one of titles and one of recipe
 * texts, and shows them in a RecyclerView. onCreateView inflates the layout and hands the root to
 * onCreateUiElements. That method pairs each title with the recipe text at the same index, wires
 * the list with a divider, a reversed vertical layout and NutritionItemAdapter, then schedules the
 * NestedScrollView to return to the top. The adapter receives showItemInfo as its callback, which
 * opens an alert dialog with the chosen item's title and text.
 */
package sollenia.ui.view.main.control.option;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sollenia.domain.entity.Item;
import sollenia.ui.adapter.NutritionItemAdapter;
import sollenia.ui.helper.AlertDialogHelper;
import sollenia.ui.view.BaseFragment;

import java.util.ArrayList;
import java.util.Collection;

import pe.gob.calmedex.sollenia.R;

/**
 * Holds no fields, so every call to onCreateUiElements rebuilds the whole item list from the
 * literal arrays below.
 */
public class NutritionFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Passes attachToRoot as false because the fragment framework attaches the returned view
        // to the container itself; attaching here as well would add it twice. Every widget lookup
        // then happens on this freshly inflated root.
        return onCreateUiElements(inflater.inflate(getLayoutId(), container, false));
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the views nutrition_items_rv and scroll, or the findViewById
        // calls return null and the setup calls after them throw NullPointerException.
        return R.layout.fragment_nutrition;
    }

    @Override
    protected View onCreateUiElements(View v) {
        // Without an attached activity there is no Context for the divider and the layout manager,
        // so the inflated view is returned with its list left unfilled.
        if(getActivity() == null) return v;
        // Titles in the order they are added; title.length alone decides how many items are built,
        // and index i is paired with subtitle[i].
        String[] title ={
                "Purecito Infantil",
                "Puré de Hígado con Brócoli",
                "Lomo de Sangrecita",
                "Olluquito con Hígado de Pollo",
                "Saltado de Caigua con Sangrecita",
                "Trigo a la Jardinera con Hígado de Pollo",
                "Guiso de Quinua con Sangrecita",
                "Locro de zapallo con hígado al Jugo",
                "Mazamorra morenita",
                "Tallarines verdes con hígado"
        };
        // Each entry holds the recipe text for the title at the same index; the olluquito entry has
        // no recipe of its own yet and holds a short ingredient list. There must be at
        // least as many entries as titles, or the loop below throws
        // ArrayIndexOutOfBoundsException. Both arrays hold 10 entries now.
        String[] subtitle={
                "Ingredientes\n" +
                        "\n" +
                        "1 Cucharada de sémola\n" +
                        "1 hoja de espinaca\n" +
                        "1/2 cucharadita de aceite vegetal\n" +
                        "1 rodaja delgada de zanahoria\n" +
                        "2 cucharadas de bazo\n" +
                        "12 cucharadas de caldo\n" +
                        "\n" +
                        "\n" +
                        "Preparación:\n" +
                        "\n" +
                        "Sancochar el bazo, luego con ayuda de una cuchara vaciar el contenido.\n" +
                        "Sancochar la zanahoria y la espinaca, luego aplastarlos con ayuda de un tenedor.\n" +
                        "Guardar el caldo. \n" +
                        "Disolver la sémola en el caldo y luego poner a cocinar.\n" +
                        "Agregar la zanahoria y la espinaca aplastadas. Agregar una cucharadita  de aceite y servir la preparación.\n",

                "Ingredientes\n" +
                        "\n" +
                        "2 cucharadas de hígado de pollo\n" +
                        "1 rama pequeña de brócoli sin tronco\n" +
                        "1/2 unidad pequeña de papa amarilla\n" +
                        "6 cucharadas de caldo\n" +
                        "\n" +
                        "\n" +
                        "Preparación:\n" +
                        "\n" +
                        "Sancochar el hígado de pollo, el brócoli y la papa sin cáscara. \n" +
                        "Reservar el caldo. \n" +
                        "Aplastar los alimentos sancochados con ayuda de un tenedor, adicionar el aceite y el caldo.\n" +
                        "Adicionar aceite y caldo. Mezclar toda la preparación y servir.\n",

                "Ingredientes \n" +
                        "\n" +
                        "Ingredientes \n" +
                        "2 cucharadas de sangrecita \n" +
                        "1 cucharada de tomate \n" +
                        "1 cucharada de cebolla \n" +
                        "1 cucharada de papa blanca \n" +
                        "1 cucharadita de aceite vegetal \n" +
                        "2 hojas de perejil \n" +
                        "1/8 taza de caldo una pizca de sal yodada.\n" +
                        "1 cucharada de arroz graneado\n" +
                        "\n" +
                        "\n" +
                        "Preparación\n" +
                        "\n" +
                        "Sancochar la sangrecita con una pizca de sal y reservar el caldo. \n" +
                        "Preparar el aderezo con el aceite, la cebolla, el tomate ambos picados en cuadraditos, \n" +
                        "Agregar la papa picada en cuadraditos y el caldo. \n" +
                        "Cuando este cocida la papa, adicionar la sangrecita picada en cuadraditos y el perejil picado.\n" +
                        "Mezclar todo y dar un hervor. Servir acompañado de arroz graneado. Servir acompañado de arroz.\n" +
                        "No olvidar que la cantidad a servir es de 7 a 10 cucharadas o 3/4 de plato tendido mediano.\n",

                "Ingredientes\n" +
                        "1 unidad de hígado de pollo \n" +
                        "5 cucharadas de trigo sancochado \n" +
                        "1 cucharada de zanahoria \n" +
                        "1 cucharada de arvejas frescas \n" +
                        "1 cucharada de choclo desgranado \n" +
                        "1/8 unidad pequeña de pimiento\n" +
                        "1 cucharadita de aceite vegetal \n" +
                        "1 diente de ajo \n",

                "Ingredientes:\n" +
                        "\n" +
                        "¾ unidad pequeña de caigua \n" +
                        "½ cucharada de cebolla \n" +
                        "½ cucharada de tomate \n" +
                        "1 diente de ajo \n" +
                        "1/8 unidad pequeña de pimiento.\n" +
                        "2 cucharadas de sangrecita \n" +
                        "1/8 taza de agua.\n" +
                        "1 cucharadita de aceite vegetal \n" +
                        "2 cucharadas de arroz graneado \n" +
                        "1 pizca de sal yodada\n" +
                        "\n" +
                        "\n" +
                        "Preparación\n" +
                        "\n" +
                        "Para preparar el aderezo, freír el ajo molido, el aceite, la cebolla y el tomate ambos picados en cuadraditos. \n" +
                        "Agregar el pimiento licuado, la sangrecita y la pizca de sal. \n" +
                        "Dejar cocinar y servir acompañado del arroz graneado.\n" +
                        "Añadir el perejil picado y dejar de cocinar.\n" +
                        "Una vez listo servir acompañado de arroz.\n" +
                        "La cantidad de la preparación es de 7 a 10 cucharadas o 3/4 partes del plato medio.\n",

                "Ingredientes\n" +
                        "\n" +
                        "1 unidad de hígado de pollo \n" +
                        "5 cucharadas de trigo sancochado \n" +
                        "1 cucharada de zanahoria \n" +
                        "1 cucharada de arvejas frescas \n" +
                        "1 cucharada de choclo desgranado \n" +
                        "1/8 unidad pequeña de pimiento\n" +
                        "1 cucharadita de aceite vegetal \n" +
                        "1 diente de ajo \n" +
                        "1 pizca de sal yodada \n" +
                        "1/8 taza de agua.\n" +
                        "\n" +
                        "\n" +
                        "Preparación\n" +
                        "\n" +
                        "Freír el ajo molido en el aceite, agregar la zanahoria picada en cuadraditos, las arvejas sin cáscara. \n" +
                        "Agregar el choclo desgranado y la mitad de agua. Luego agregar el trigo sancochado y dejar cocinar.\n" +
                        "Para preparar el hígado a la plancha, lavar y sazonarlo con la sal y el pimiento licuado. \n" +
                        "Poner en una sartén el hígado sazonado con el resto de agua y cocinarlo hasta que se consuma el agua. \n" +
                        "Servir el trigo a la jardinera con el hígado de pollo a la plancha.\n",

                "Ingredientes.\n" +
                        "\n" +
                        "2 cucharadas de quinua sancochada \n" +
                        "3 cucharadas de leche \n" +
                        "1 cucharadita de aceite vegetal \n" +
                        "2 cucharadas de sangrecita \n" +
                        "1/8 unidad pequeña de pimiento.\n" +
                        "1/4 tajada gruesa de queso fresco.\n" +
                        "1 pizca de sal yodada \n" +
                        "1 diente de ajo \n" +
                        "2 cucharadas de caldo \n" +
                        "2 cucharadas de arroz graneado.\n" +
                        "\n" +
                        "\n" +
                        "Preparación\n" +
                        "\n" +
                        "Lavar varias veces la quinua y sancocharla. Luego sancochar la sangrecita con una pizca  de sal y reservar el caldo. \n" +
                        "Para preparar el aderezo, freír el ajo molido con el aceite, agregar el pimiento licuado, la quinua y el caldo. \n" +
                        "Cuando hierva, agregar la sangrecita picada en cuadraditos. Luego agregar el queso picado en cuadraditos y la leche. \n" +
                        "Mezclar bien toda la preparación y dejar que cocine. Servir el guiso acompañado con arroz graneado.\n",

                "Ingredientes.\n" +
                        "\n" +
                        "1 tajada delgada de zapallo \n" +
                        "1 cucharada de choclo desgranado \n" +
                        "1 cucharada de cebolla \n" +
                        "1 diente de ajo \n" +
                        "1 cucharada de arveja fresca\n" +
                        "1/8 taza de agua\n" +
                        "1 cucharadita de aceite vegetal\n" +
                        "\n" +
                        "\n" +
                        "Preparación\n" +
                        "\n" +
                        "Freír el ajo molido con el aceite, la cebolla picada en cuadraditos, las arvejas y la mitad de agua. \n" +
                        "Cuando estén cocidas las arvejas agregar el choclo, el huacatay picado finamente y dejar que hierva. \n" +
                        "Cuando todo este cocido agregar el queso picado en cuadraditos. Agregar la leche y la sal. Mezclar y dejar que de un hervor. \n" +
                        "Para preparar el hígado al jugo, lavar y sazonar con sal y agregar la espinaca licuada. \n" +
                        "Dejar cocinar. Separar dos cucharadas de a preparación, y esperar que esté tibio.\n",

                "Ingredientes:\n" +
                        "\n" +
                        "2 cucharadas de sangrecita sancochada\n" +
                        "½ cucharada de maicena\n" +
                        "1 unidad de durazno pequeño rallado\n" +
                        "1/8 taza de agua Canela y Clavo de Olor.\n" +
                        "\n" +
                        "\n" +
                        "Preparación\n" +
                        "\n" +
                        "Lavar, retirar las semillas de la caigua y pasarla por agua hervida. Para preparar el aderezo, freír en aceite vegetal la cebolla picada en cuadraditos. \n" +
                        "Agregar la zanahoria picada en cuadraditos, la sal, el pimiento licuado, la sangrecita picada en cuadritos y el agua. \n" +
                        "Dejar que la preparación se cocine.\n" +
                        "Luego rellenar la caigua con el aderezo anterior, el huevo sancochado sin cáscara y cocinarlo rellenado en el jugo del aderezo. \n" +
                        "Para preparar la ensalada, lavar, pelar, picar el tomate en cuadraditos y sazonar con la sal y el jugo de limón. Servir la caigua rellena con la ensalada de tomate y el arroz graneado\n",

                "Ingredientes\n" +
                        "\n" +
                        "Un puñado de fideo cabello de ángel \n" +
                        "2 cucharadas de hígado de pollo \n" +
                        "6 hojas de espinaca \n" +
                        "1 cucharadita de aceite vegetal\n" +
                        "1 diente de ajo \n" +
                        "4 cucharadas de leche \n" +
                        "2 cucharadas de agua\n" +
                        "\n" +
                        "\n" +
                        "Preparación\n" +
                        "\n" +
                        "Sancochar los fideos. Lavar y licuar la espinaca con el agua. \n" +
                        "Aparte, en una olla freír en aceite el ajo molido, el hígado picado en cuadraditos y la sal. \n" +
                        "Adicionar la espinaca licuada y cocinar. \n" +
                        "Antes de apagar adicionar la leche. \n" +
                        "Mezclar los fideos sancochados con el aderezo anterior y servir.\n\n"
        };
        // The capacity matches the title count, so the list never has to grow while the loop fills
        // it.
        Collection<Item> items = new ArrayList<>(title.length);

        for(int i =0; i<title.length;i++){
            // Every item gets the same ic_nutrition icon, and only the title and text differ. For
            // example, with i = 2 the item gets "Lomo de Sangrecita" and the third recipe text in
            // the subtitle array.
            items.add(new Item(title[i], subtitle[i], R.drawable.ic_nutrition));
        }

        final RecyclerView nutritionRv = v.findViewById(R.id.nutrition_items_rv);

        // Tells RecyclerView that changes to the adapter's content don't change its own size, so
        // it can skip a full relayout. The list is built once here and not changed afterwards.
        nutritionRv.setHasFixedSize(true);
        // Draws a divider line between consecutive rows of the vertical list, using the activity
        // as the Context for the divider drawable.
        nutritionRv.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));
        // The third argument is reverseLayout, so rows are stacked from the bottom. Index 0,
        // "Purecito Infantil", ends up at the bottom and index 9, "Tallarines verdes con hígado",
        // at the top.
        nutritionRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true));
        // The adapter takes the item collection and showItemInfo as a method reference, so any
        // item it passes back is shown in a dialog by this fragment.
        nutritionRv.setAdapter(new NutritionItemAdapter(items, this::showItemInfo));
        // Found in the same inflated layout. It must exist there, or the postDelayed call below
        // throws NullPointerException.
        final NestedScrollView scrollView = v.findViewById(R.id.scroll);
        // Bring the scroll view back to the top once the list has been laid out
        scrollView.postDelayed(() -> {
            // fullScroll moves the content to its top edge, and scrollTo(0, 0) then sets the
            // offset to exactly zero. Together they leave the view at the very top even if the
            // list's first layout moved it.
            scrollView.fullScroll(View.FOCUS_UP);
            scrollView.scrollTo(0, 0);
        }, 200L);

        // Returns the same root view that was passed in, now filled, and onCreateView hands it on
        // to the framework.
        return v;

    }

    /**
     * Invoked through the adapter's callback. getActivity() is read at that moment rather than
     * stored, so it reflects whether the fragment is still attached when the item is chosen. The
     * title becomes the dialog's heading and the full recipe text its body.
     */
    private void showItemInfo(Item item) {
        AlertDialogHelper.showDialog(getActivity(),
                item.getTitle(),
                item.getSubtitle());
    }


    /**
     * All widget setup already happens in onCreateUiElements, so this base-class hook has no work
     * to add.
     */
    @Override
    protected void onSetupUiElements(View v) {

    }

    /**
     * The recipes are fixed literals rebuilt on every view creation, so there is no state here
     * that could need reloading.
     */
    @Override
    protected void refreshIfNeeded() {

    }
}
